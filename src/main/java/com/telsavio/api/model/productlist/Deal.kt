package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The "deal" object of the search config (Datas.deal); nothing reads its fields.
 */
@Serializable
@JsonIgnoreUnknownKeys
class Deal
