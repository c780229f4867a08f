/*
 * Names the generic type BaseData of ProductConfigBaseData as a Gson TypeToken for deserializing.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductConfigBaseData;
import com.google.gson.reflect.TypeToken;

class ProductConfigTypeToken extends TypeToken<BaseData<ProductConfigBaseData>> {
}
