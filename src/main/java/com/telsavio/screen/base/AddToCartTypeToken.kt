/*
 * Captures the generic type BaseData<AddToCartDatas> so Gson can deserialize it at runtime.
 */
package com.telsavio.screen.base

import com.app.mazade.ubuy.data.AddToCartDatas
import com.app.mazade.ubuy.data.BaseData
import com.google.gson.reflect.TypeToken

class AddToCartTypeToken : TypeToken<BaseData<AddToCartDatas>>()
