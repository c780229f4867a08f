/*
 * Lets Gson deserialize into BaseData<CartCount>, keeping the generic argument that erasure would
 * drop.
 */
package com.telsavio.screen.base

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.CartCount
import com.google.gson.reflect.TypeToken

class GetCartCountTypeToken : TypeToken<BaseData<CartCount>>()
