/*
 * Serializable home response: error flag, code and message wrap a DataHome payload, which defaults
 * to an empty instance.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.Serializable

@Serializable
data class HomePageModel (
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String?= null,
    var data:DataHome ? = DataHome(),
)
