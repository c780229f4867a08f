/*
 * Serializable wrapper nesting a required store credit under the storecredit key.
 */
package com.telsavio.api.model.mycredit

import kotlinx.serialization.Serializable

@Serializable
data class StoreCreditData(
    val storecredit: StoreCredit
)
