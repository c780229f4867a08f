/*
 * Captures the generic type BaseData<ProductData> as a reusable Gson TypeToken subclass.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductData;
import com.google.gson.reflect.TypeToken;

class ProductDataTypeToken extends TypeToken<BaseData<ProductData>> {
}
