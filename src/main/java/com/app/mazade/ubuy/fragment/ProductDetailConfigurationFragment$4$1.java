/*
 * Captures the generic type BaseData of ProductDetailData so Gson can deserialize that wrapped
 * response.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.google.gson.reflect.TypeToken;

class ProductDetailConfigurationFragment$4$1 extends TypeToken<BaseData<ProductDetailData>> {
}
