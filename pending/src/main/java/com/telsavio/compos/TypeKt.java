/*
 * Builds one Material 3 Typography once, when the class loads, from three TextStyle objects named
 * bodyLarge, titleLarge and labelSmall. Each style combines a font family, weight, font size, line
 * height and letter spacing. Every other Typography slot is passed as null. getTypography returns
 * that same shared instance on every call.
 */
package com.telsavio.compos;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class TypeKt {
    /**
     * Assigned only in the static block, so it exists before any caller can read it and never
     * changes afterwards.
     */
    public static final Typography typography;

    static {
        FontFamily.Companion fontFamilies = FontFamily.Companion;
        FontWeight.Companion fontWeights = FontWeight.Companion;

        // Kotlin default-argument constructors: the trailing mask marks the arguments left at their defaults
        SystemFontFamily bodyFamily = fontFamilies.b();
        FontWeight bodyWeight = fontWeights.e();
        long bodyFontSize = TextUnitKt.i(16);
        long bodyLineHeight = TextUnitKt.i(24);
        long bodyLetterSpacing = TextUnitKt.g(0.5);
        // All three TextStyle calls pass their values in the same slots. A value moved to another
        // slot ends up in a different style property, and the default mask would then need to
        // change with it.
        TextStyle bodyLarge = new TextStyle(0L, bodyFontSize, bodyWeight, null, null, bodyFamily, null,
                bodyLetterSpacing, null, null, null, 0L, null, null, null, 0, 0, bodyLineHeight, null, null, null, 0,
                0, null, 16645977, null);

        SystemFontFamily titleFamily = fontFamilies.b();
        FontWeight titleWeight = fontWeights.e();
        long titleFontSize = TextUnitKt.i(22);
        long titleLineHeight = TextUnitKt.i(28);
        // Unlike body and label, which pass 0.5 through TextUnitKt.g, title letter spacing passes
        // 0 through TextUnitKt.i.
        long titleLetterSpacing = TextUnitKt.i(0);
        TextStyle titleLarge = new TextStyle(0L, titleFontSize, titleWeight, null, null, titleFamily, null,
                titleLetterSpacing, null, null, null, 0L, null, null, null, 0, 0, titleLineHeight, null, null, null,
                0, 0, null, 16645977, null);

        SystemFontFamily labelFamily = fontFamilies.b();
        // Label is the only style that takes its weight from fontWeights.d(); body and title both
        // use fontWeights.e().
        FontWeight labelWeight = fontWeights.d();
        long labelFontSize = TextUnitKt.i(11);
        long labelLineHeight = TextUnitKt.i(16);
        long labelLetterSpacing = TextUnitKt.g(0.5);
        TextStyle labelSmall = new TextStyle(0L, labelFontSize, labelWeight, null, null, labelFamily, null,
                labelLetterSpacing, null, null, null, 0L, null, null, null, 0, 0, labelLineHeight, null, null, null,
                0, 0, null, 16645977, null);

        // titleLarge, bodyLarge and labelSmall go in the seventh, tenth and fifteenth slots, and
        // every other style slot is null.
        typography = new Typography(null, null, null, null, null, null, titleLarge, null, null, bodyLarge, null,
                null, null, null, labelSmall, 15807, null);
    }
    
    public static final Typography getTypography() {
        return typography;
    }
}
