/*
 * Supplies Gson with the parameterized type BaseData<QuateData> for deserializing a response body.
 */
package com.telsavio.screen.base

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.QuateData
import com.google.gson.reflect.TypeToken

class ChangeStoreTypeToken : TypeToken<BaseData<QuateData>>()
