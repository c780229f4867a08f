/*
 * Captures the full generic type BaseData<RelatedProductData> at runtime as a Gson type token for
 * parsing responses.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.RelatedProductData;
import com.google.gson.reflect.TypeToken;

class ProductDetailConfigurationStoreFragment$13 extends TypeToken<BaseData<RelatedProductData>> {
}
