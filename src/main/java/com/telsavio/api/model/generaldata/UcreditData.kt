/*
 * Wraps an optional storecredit object, which stays null when that key is missing.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
data class UcreditData(
    var storecredit: Storecredit? = null
)
