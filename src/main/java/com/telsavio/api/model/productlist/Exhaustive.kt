package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The "exhaustive" object of an Algolia answer (AlgoSearchData); nothing reads its flags.
 */
@Serializable
@JsonIgnoreUnknownKeys
class Exhaustive
