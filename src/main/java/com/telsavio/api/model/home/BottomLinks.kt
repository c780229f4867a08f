package com.telsavio.api.model.home

import kotlinx.serialization.Serializable

/**
 * Named group of bottom links
 */
@Serializable

data class BottomLinks (
    var name: String? = null,
    var links: ArrayList<Links> = arrayListOf()
)
