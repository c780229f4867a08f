/*
 * Pairs a validity flag with an error message that may be null.
 */
package com.telsavio.screen.compose.address

data class ValidationResult(
    val isValid: Boolean,
    val errorMessage: String?,
)
