/*
 * Holds four nullable, mutable strings that default to null, and also implements
 * java.io.Serializable.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.Serializable

@Serializable
data class TwoFactor(
    var enabled: String? = null,
    var message: String? = null,
    var resend_show: String? = null,
    var login_type: String? = null
) : java.io.Serializable
