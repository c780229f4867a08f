package com.telsavio.compos

import androidx.compose.ui.graphics.Color

// The scheme colours UbuyTheme names: the purple and pink pairs that ColorKt holds as packed
// values, 80 for the dark scheme and 40 for the light one.
val DarkPrimary = Color(ColorKt.getPurple80().toULong())
val DarkSecondary = Color(ColorKt.getPurpleGrey80().toULong())
val DarkTertiary = Color(ColorKt.getPink80().toULong())
val LightPrimary = Color(ColorKt.getPurple40().toULong())
val LightSecondary = Color(ColorKt.getPurpleGrey40().toULong())
val LightTertiary = Color(ColorKt.getPink40().toULong())
