/*
 * Serializable holder for one nullable string flag, which stays null when absent from input.
 */
package com.telsavio.api.model.shipping

import kotlinx.serialization.Serializable

@Serializable
data class Data(var is_freeshiping_available: String? = null)
