/*
 * A Gson TypeToken for the nested type AlgoliaSearchConfig.AlgoliaSearchUrlDetail, used as a
 * runtime deserialization target.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.data.AlgoliaSearchConfig
import com.google.gson.reflect.TypeToken

class ProductListActivityServerRequestForSearchConfig1 :
    TypeToken<AlgoliaSearchConfig.AlgoliaSearchUrlDetail>() {
}
