/*
 * Captures BaseData<AlgoliaSearchConfig> as a Gson TypeToken, so the wrapped search configuration
 * type is known when parsing.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.data.AlgoliaSearchConfig
import com.app.mazade.ubuy.data.BaseData
import com.google.gson.reflect.TypeToken

class ProductListActivityServerRequestForSearchConfig2 :
    TypeToken<BaseData<AlgoliaSearchConfig>>() {
}
