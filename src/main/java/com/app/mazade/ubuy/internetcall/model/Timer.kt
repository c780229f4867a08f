/*
 * Wraps a single Long timer value, which starts at zero unless another value is given.
 */
package com.app.mazade.ubuy.internetcall.model

data class Timer(
    val timer: Long = 0
)
