/*
 * Holds a mutable serializable reply whose fields default to null, except data, which starts as
 * Datas().
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, keys missing from decoded input keep those defaults.
 */
@Serializable
data class SearchConfigData(
    var error : String ?= null,
    var response : String ?= null,
    var code : String ?= null,
    var msg : String ?= null,
    var data : Datas ?= Datas(),
    var request : String ?= null,
)
