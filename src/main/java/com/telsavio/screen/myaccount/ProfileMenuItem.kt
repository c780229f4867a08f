/*
 * Immutable data for one account menu row, keyed by its id.
 */
package com.telsavio.screen.myaccount

data class ProfileMenuItem(
    val id: String,
    val icon: Int,
    val title: String,
    val description: String,
    val tintIcon: Boolean = false,
    val visible: Boolean = true
)
