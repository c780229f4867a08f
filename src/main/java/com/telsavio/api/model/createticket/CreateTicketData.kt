package com.telsavio.api.model.createticket

import kotlinx.serialization.Serializable

/* -------------------------- CREATE_TICKET RESPONSE -------------------------- */
@Serializable
data class CreateTicketData(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: DataNullResponse? = DataNullResponse()
)
