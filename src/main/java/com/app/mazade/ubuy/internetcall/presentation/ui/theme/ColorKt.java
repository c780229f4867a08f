/*
 * Defines the theme colors as Compose Color values stored as longs, computed once at class load,
 * with a static getter for each; ThemeKt builds its palettes from every one of them except
 * accentColor.
 */
package com.app.mazade.ubuy.internetcall.presentation.ui.theme;

public final class ColorKt {

    /**
     * Each literal is a 32-bit ARGB number passed as a long; the stored result is Compose's packed
     * Color value, not that number.
     */
    public static final long darkThemePrimary = androidx.compose.ui.graphics.ColorKt.Color(4290479868L);

    public static final long lightThemePrimary = androidx.compose.ui.graphics.ColorKt.Color(4284612846L);

    public static final long secondaryColor = androidx.compose.ui.graphics.ColorKt.Color(4281794739L);

    public static final long darkSurfaceColor = androidx.compose.ui.graphics.ColorKt.Color(4278442693L);

    public static final long accentColor = androidx.compose.ui.graphics.ColorKt.Color(4294947072L);

    public static final long getDarkThemePrimary() {
        return darkThemePrimary;
    }

    public static final long getLightThemePrimary() {
        return lightThemePrimary;
    }

    public static final long getSecondaryColor() {
        return secondaryColor;
    }

    public static final long getDarkSurfaceColor() {
        return darkSurfaceColor;
    }

    public static final long getAccentColor() {
        return accentColor;
    }
}
