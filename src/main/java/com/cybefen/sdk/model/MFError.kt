/*
 * Pairs an integer error code with its message as an immutable value.
 */
package com.cybefen.sdk.model

data class MFError(val code: Int, val message: String)
