/*
 * Gson type token that captures BaseData<PaymentLinkData> so its generic payload deserializes.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.google.gson.reflect.TypeToken;

class PaymentLinkTypeToken extends TypeToken<BaseData<PaymentLinkData>> {
}
