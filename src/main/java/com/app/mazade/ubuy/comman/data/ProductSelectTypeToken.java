/*
 * Gson type token that keeps the generic type BaseData of ProductSelectData for deserialization.
 */
package com.app.mazade.ubuy.comman.data;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductSelectData;
import com.google.gson.reflect.TypeToken;

class ProductSelectTypeToken extends TypeToken<BaseData<ProductSelectData>> {}
