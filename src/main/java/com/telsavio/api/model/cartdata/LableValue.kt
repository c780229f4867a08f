/*
 * Serializable holder of optional text fields; each defaults to null, so decoding accepts objects
 * missing any of them.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class LableValue(
    var name:String?=null ,
    var year:String?=null,
    var make:String?=null,
    var model:String?=null,
    var engine:String?=null,
    var trim:String?=null,
    var other:String?=null,

    )
