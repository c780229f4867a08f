/*
 * Wraps a Customer for serialization.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

/**
 * If the customer key is absent, a default Customer() is used instead of null.
 */
@Serializable
data class Settings(
    var customer:Customer? = Customer()
)
