/*
 * Same BaseData<PaymentLinkData> target as UpdateEmailTypeToken, captured for Gson
 * deserialization.
 */
package com.telsavio.screen.base

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.PaymentLinkData
import com.google.gson.reflect.TypeToken

class VerifyEmailTypeToken : TypeToken<BaseData<PaymentLinkData>>()
