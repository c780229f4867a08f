/*
 * Captures the generic type BaseData of RatingData so Gson can deserialize that wrapped rating
 * response.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.RatingData;
import com.google.gson.reflect.TypeToken;

class ProductDetailConfigurationFragment$7 extends TypeToken<BaseData<RatingData>> {
}
