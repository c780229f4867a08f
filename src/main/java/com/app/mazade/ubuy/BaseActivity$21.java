/*
 * A Gson TypeToken that captures BaseData<PaymentLinkData>, keeping that generic type at runtime.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.google.gson.reflect.TypeToken;

class BaseActivity$21 extends TypeToken<BaseData<PaymentLinkData>> {
    BaseActivity$21() {
    }
}
