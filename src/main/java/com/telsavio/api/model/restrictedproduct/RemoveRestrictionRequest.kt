package com.telsavio.api.model.restrictedproduct

import kotlinx.serialization.Serializable

/** Request body of the restriction and e-mail verification calls: the encoded data. */
@Serializable
data class RemoveRestrictionRequest(val data: String)
