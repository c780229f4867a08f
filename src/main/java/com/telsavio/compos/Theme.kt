/*
 * Wraps Compose content in a Material 3 theme. The light or dark choice comes from a ThemeMode. On
 * Android 12 and later with dynamicColor enabled, the colors come from the system's dynamic
 * schemes; otherwise they come from fixed schemes built from the project's color constants. After
 * each successful composition, a side effect also sets the status bar color and icon contrast,
 * except in the layout preview.
 */
package com.telsavio.compos

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.telsavio.R
import com.telsavio.compos.drawer.ThemeMode

private val DarkColorScheme = darkColorScheme(
    primary = DarkPrimary,

    secondary = DarkSecondary,
    tertiary = DarkTertiary
)

private val LightColorScheme = lightColorScheme(
    primary =  LightPrimary,
    secondary =  LightSecondary,
    tertiary =  LightTertiary

)

@Composable
fun UbuyTheme(
    themeMode: ThemeMode = ThemeMode.SYSTEM,
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // Determine if we should use dark theme based on the enum
    val darkTheme = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }

    val colorScheme = when {
        // Dynamic color takes priority over the fixed schemes; below API 31, or when dynamicColor
        // is false, the choice falls through to the darkTheme branch.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    val view = LocalView.current
    // The layout preview runs in edit mode, and there the view's context is not an Activity, so
    // the window cast below is skipped.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            // The same color resource is used whatever darkTheme is; only the icon contrast below
            // depends on it.
            window.statusBarColor = view.context.resources.getColor(R.color.ubuy_white, null)
            // A light status bar means dark icons, so the icons are dark in the light theme and
            // light in the dark theme.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography,
        content = content
    )
}
