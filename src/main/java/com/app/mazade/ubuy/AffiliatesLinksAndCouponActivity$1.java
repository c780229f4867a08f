/*
 * A Gson TypeToken that captures BaseData<SendCreditData>, keeping the generic payload type
 * available at runtime for deserializing.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.SendCreditData;
import com.google.gson.reflect.TypeToken;

class AffiliatesLinksAndCouponActivity$1 extends TypeToken<BaseData<SendCreditData>> {
    AffiliatesLinksAndCouponActivity$1() {
    }
}
