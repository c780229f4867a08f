/*
 * Serializable holder in which every key is optional: missing keys become null, except data, which
 * gets a new Data().
 */
package com.telsavio.api.model.createticket

import kotlinx.serialization.Serializable

@Serializable
data class GetTicketFormData(
    var `error`: String? = null,
    var `response`: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data())
