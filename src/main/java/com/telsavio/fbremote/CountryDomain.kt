/*
 * Pairs a last_domain string with a new_domain string, both nullable and defaulting to null.
 */
package com.telsavio.fbremote

data class CountryDomain(
    var last_domain: String? = null,
    var new_domain: String? = null,
)
