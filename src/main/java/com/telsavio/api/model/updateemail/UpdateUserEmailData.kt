/*
 * Serializable payload with one optional update_id string, null when absent.
 */
package com.telsavio.api.model.updateemail

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserEmailData(
    val update_id : String?=null,
)
