/*
 * Holds two Compose Material Colors palettes, each built once at class load from ColorKt's
 * primary, secondary and surface colors, and returns those same shared instances from its two
 * getters.
 */
package com.app.mazade.ubuy.internetcall.presentation.ui.theme;

import androidx.compose.material.Colors;
import androidx.compose.material.ColorsKt;

public final class ThemeKt {

    public static final Colors darkColors = ColorsKt.d(ColorKt.getDarkThemePrimary(), ColorKt.getSecondaryColor(), ColorKt.getDarkSurfaceColor(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null);

    public static final Colors lightColors = ColorsKt.h(ColorKt.getLightThemePrimary(), ColorKt.getSecondaryColor(), ColorKt.getDarkSurfaceColor(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null);

    public static final Colors getDarkColors() {
        return darkColors;
    }

    public static final Colors getLightColors() {
        return lightColors;
    }
}
