package com.telsavio.api.model.language

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The data of LanguageResponseData: the stores LanguageListActivity lists.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Data(
    var stores: ArrayList<Stores> = arrayListOf()
)
