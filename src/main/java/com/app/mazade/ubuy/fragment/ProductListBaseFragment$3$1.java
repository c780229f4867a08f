/*
 * Gson type token for BaseData<AlgoliaSearchConfig>, keeping the generic type available at
 * runtime.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.AlgoliaSearchConfig;
import com.app.mazade.ubuy.data.BaseData;
import com.google.gson.reflect.TypeToken;

class ProductListBaseFragment$3$1 extends TypeToken<BaseData<AlgoliaSearchConfig>> {
}
