/*
 * Captures BaseData<NewLoginData>, the only token here that wraps a type from the newlogin model
 * package.
 */
package com.telsavio.screen.base

import com.app.mazade.ubuy.data.BaseData
import com.google.gson.reflect.TypeToken
import com.telsavio.api.model.newlogin.NewLoginData

class GoogleNewLoginTypeToken : TypeToken<BaseData<NewLoginData>>()
