package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

/**
 * A feature with its description.
 */
@Serializable
data class WhatStandsOut(
    var feature: String? = null,
    var description: String? = null
)
