/*
 * Gson type token that captures BaseData<CheckoutGrandTotal> for generic deserialization.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CheckoutGrandTotal;
import com.google.gson.reflect.TypeToken;

class CheckoutGrandTotalTypeToken extends TypeToken<BaseData<CheckoutGrandTotal>> {
}
