/*
 * Carries an error as a code and message pair, either of which may be null.
 */
package com.cybefen.sdk.entity

data class MFError(
    val code: String?,
    val message: String?
)
