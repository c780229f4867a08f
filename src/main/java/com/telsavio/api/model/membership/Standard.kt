/*
 * Holds one membership plan's name, amounts, active flag, expiry and plan type, serializable with
 * kotlinx.serialization and passable between Android components as a Parcelable.
 */
package com.telsavio.api.model.membership

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes; expireDays and planType
 * read snake_case keys.
 */
@Serializable
@Parcelize
data class Standard(
    var name: String? = null,
    var amount: Double? = null,
    var base_amount: Double? = null,
    var active: Boolean = true,
    @SerialName("expire_days")
    var expireDays: String? = null,
    @SerialName("plan_type")
    var planType: String? = null,
    var note: String? = null

):Parcelable
