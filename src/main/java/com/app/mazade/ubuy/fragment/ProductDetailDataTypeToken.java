/*
 * Captures the generic type BaseData<ProductDetailData> in a subclass so Gson can deserialize that
 * parameterized type despite erasure.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.google.gson.reflect.TypeToken;

class ProductDetailDataTypeToken extends TypeToken<BaseData<ProductDetailData>> {

}
