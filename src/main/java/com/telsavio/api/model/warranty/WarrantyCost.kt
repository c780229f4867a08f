/*
 * Serializable warranty prices for the basic, plus and platinum tiers, each a list of doubles that
 * defaults to empty when absent.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.Serializable

@Serializable
data class WarrantyCost(
    var basic: ArrayList<Double> = arrayListOf(),
    var plus: ArrayList<Double> = arrayListOf(),
    var platinum: ArrayList<Double> = arrayListOf()
)
