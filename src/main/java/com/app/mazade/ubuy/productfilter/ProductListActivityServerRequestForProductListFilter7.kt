/*
 * A Gson TypeToken capturing BaseData<ProductData>, the same wrapped product type as the
 * product-list token.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.ProductData
import com.google.gson.reflect.TypeToken

class ProductListActivityServerRequestForProductListFilter7 :
    TypeToken<BaseData<ProductData>>() {
}
