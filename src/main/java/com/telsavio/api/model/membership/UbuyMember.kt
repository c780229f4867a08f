package com.telsavio.api.model.membership

import android.os.Parcelable
import com.telsavio.util.Deserializer.SafeDoubleSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The member's plan and cashback (membership Data.ubuy_member), read by MemberShipDetailActivity
 * and the membership card of MainScreenWithToolbar. Amounts may come as numbers or strings.
 */
@Serializable
@Parcelize
data class UbuyMember(
    var status: String? = null,
    @SerialName("member_name")
    var memberName: String? = null,
    @SerialName("plan_type")
    var planType: String? = null,
    @SerialName("plan_name")
    var planName: String? = null,
    @SerialName("valid_until")
    var validUntil: String? = null,
    @SerialName("plan_price")
    @Serializable(with = SafeDoubleSerializer::class)
    var planPrice: Double? = null,
    @Serializable(with = SafeDoubleSerializer::class)
    var cashback: Double? = null,
    @SerialName("pending_cashback")
    @Serializable(with = SafeDoubleSerializer::class)
    var pendingCashback: Double? = null,
    @SerialName("real_cashback")
    @Serializable(with = SafeDoubleSerializer::class)
    var realCashback: Double? = null,
    @SerialName("cashback_credited")
    @Serializable(with = SafeDoubleSerializer::class)
    var cashbackCredited: Double? = null,
    @SerialName("max_cashback")
    @Serializable(with = SafeDoubleSerializer::class)
    var maxCashback: Double? = null
) : Parcelable
