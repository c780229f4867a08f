/*
 * A Gson TypeToken subclass that captures BaseData<QuateData>, so that parameterized type survives
 * to runtime deserialization.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.QuateData
import com.google.gson.reflect.TypeToken

class ProductListActivityServerRequestForChangeStore2 : TypeToken<BaseData<QuateData>>() {
}
