/*
 * Kotlinx-serializable invoice response where every field is mutable and nullable.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceData(
    var error: String ?= null,
    var response: String ?= null,
    var code: String ?= null,
    var msg: String ?= null,
    var data: Data ?= Data(),
)
