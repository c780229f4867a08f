/*
 * Gson type token that keeps the full generic type BaseData of AlgoliaSearchConfig available at
 * runtime for parsing.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.AlgoliaSearchConfig;
import com.app.mazade.ubuy.data.BaseData;
import com.google.gson.reflect.TypeToken;

class ProductListAlgoliaFragment$1$1
extends TypeToken<BaseData<AlgoliaSearchConfig>> {
}
