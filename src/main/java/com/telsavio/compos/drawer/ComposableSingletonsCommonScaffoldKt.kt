/*
 * Provides three shared composable lambdas: one that draws nothing, and Material back and menu
 * icons, both tinted with the same black color resource read at composition time.
 */
package com.telsavio.compos.drawer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.telsavio.R

internal object ComposableSingletonsCommonScaffoldKt {
    @JvmField
    val emptyContent: @Composable () -> Unit = { EmptyContent() }

    @JvmField
    val backIcon: @Composable () -> Unit = { BackIcon() }

    @JvmField
    val menuIcon: @Composable () -> Unit = { MenuIcon() }

    /**
     * Emits no UI, so passing emptyContent to a slot adds nothing to the layout.
     */
    @Composable
    fun EmptyContent() {
        // Renders nothing.
    }

    @Composable
    fun BackIcon() {
        val tint = colorResource(R.color.ubuy_black)
        // The content descriptions here are fixed English text rather than string resources, so
        // they do not follow the device language.
        Icon(
            Icons.Default.ArrowBack,
            "Back",
            tint = tint
        )
    }

    @Composable
    fun MenuIcon() {
        val tint = colorResource(R.color.ubuy_black)
        Icon(
            Icons.Default.Menu,
            "Menu",
            tint = tint
        )
    }
}
