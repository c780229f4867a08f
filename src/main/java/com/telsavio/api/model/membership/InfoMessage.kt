package com.telsavio.api.model.membership

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * An info line of the membership Data (info_message), shaped like the cart's InfoMessage.
 */
@Serializable
@Parcelize
data class InfoMessage(
    var message: String? = null,
    var icon: String? = null
) : Parcelable
