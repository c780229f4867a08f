/*
 * Serializable envelope of error flag, code, message and payload; every field is nullable and
 * decodes to null when its key is missing.
 */
package com.telsavio.api.model.updateemail

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserEmail(
    var error : Boolean ?= null,
    var code: Int?=null,
    var msg : String?=null,
    var data: UpdateUserEmailData?=null
)
