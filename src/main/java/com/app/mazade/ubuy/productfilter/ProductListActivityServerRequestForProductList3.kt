/*
 * Another Gson TypeToken subclass capturing ArrayList<ProductAmazonFilleterData>, keeping the
 * element type available at runtime.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.data.ProductAmazonFilleterData
import com.google.gson.reflect.TypeToken

class ProductListActivityServerRequestForProductList3 :
    TypeToken<ArrayList<ProductAmazonFilleterData>>() {
}
