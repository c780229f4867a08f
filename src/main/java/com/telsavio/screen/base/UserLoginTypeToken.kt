/*
 * A third token for BaseData<LoginData>, with the same type as both Google login tokens.
 */
package com.telsavio.screen.base

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.LoginData
import com.google.gson.reflect.TypeToken

class UserLoginTypeToken : TypeToken<BaseData<LoginData>>()
