/*
 * Captures the parameterized type BaseData<ProductConfigBaseData> as a Gson TypeToken, so Gson can
 * deserialize into it at runtime.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.ProductConfigBaseData
import com.google.gson.reflect.TypeToken

class ProductListActivityServerRequestForProductConfig1 :
    TypeToken<BaseData<ProductConfigBaseData>>() {
}
