/*
 * Holds a heading and an ordered list of term strings, read from snake_case JSON keys, with
 * defaults when a key is absent.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlanTerms(
    @SerialName("terms_heading") var termsHeading: String? = null,
    @SerialName("plan_terms") var planTerms: ArrayList<String> = arrayListOf()
)
