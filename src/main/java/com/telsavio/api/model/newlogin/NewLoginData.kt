/*
 * Login response carrying an error flag, a code, an optional message and an optional payload; it
 * is also Java-serializable.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.Serializable

@Serializable
data class NewLoginData(
    val error: Boolean,
    val code: String,
    val msg: String? = null,
    val data: NLoginData? = null
): java.io.Serializable {
    companion object {
        @JvmStatic
        fun logout(): NewLoginData {
            // Logout is reported as an error with code LOGOUT.
            return NewLoginData(error = true, code = "LOGOUT", msg = "User logged out", data = null)
        }
    }
}
