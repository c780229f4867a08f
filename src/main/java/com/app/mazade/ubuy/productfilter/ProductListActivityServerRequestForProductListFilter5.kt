/*
 * A Gson TypeToken subclass for ArrayList<ProductAmazonFilleterData>, matching the other filter
 * tokens' captured type.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.data.ProductAmazonFilleterData
import com.google.gson.reflect.TypeToken

class ProductListActivityServerRequestForProductListFilter5 :
    TypeToken<ArrayList<ProductAmazonFilleterData>>() {
}
