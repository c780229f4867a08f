package com.app.mazade.ubuy.internetcall.presentation.ui.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

// The call screen's palettes: primary, primary variant and secondary from ColorKt, the rest
// Material's defaults. Only the primary colour differs between them.
val darkColors: Colors = androidx.compose.material.darkColors(
    primary = Color(ColorKt.getDarkThemePrimary().toULong()),
    primaryVariant = Color(ColorKt.getSecondaryColor().toULong()),
    secondary = Color(ColorKt.getDarkSurfaceColor().toULong())
)

val lightColors: Colors = androidx.compose.material.lightColors(
    primary = Color(ColorKt.getLightThemePrimary().toULong()),
    primaryVariant = Color(ColorKt.getSecondaryColor().toULong()),
    secondary = Color(ColorKt.getDarkSurfaceColor().toULong())
)
