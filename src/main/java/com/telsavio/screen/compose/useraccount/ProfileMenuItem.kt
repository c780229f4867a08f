/*
 * Describes one profile menu row by id, drawable and string resource ids.
 */
package com.telsavio.screen.compose.useraccount

data class ProfileMenuItem(
    val id: String,
    val icon: Int,
    val title: Int,
    val description: Int,
    val tintIcon: Boolean = false
)
