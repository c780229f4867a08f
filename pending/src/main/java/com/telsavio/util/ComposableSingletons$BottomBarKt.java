/*
 * Supplies one shared composable lambda that draws the close drawable, labelled with the close
 * string and filtered with the R.color.app_color colour. closeIconLambda is built once and wraps
 * closeIcon, and getCloseIconLambda returns it; the number -1071353256 appears in both.
 */
package com.telsavio.util;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.telsavio.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$BottomBarKt {
    public static final ComposableSingletons$BottomBarKt INSTANCE = new ComposableSingletons$BottomBarKt();

    /**
     * Built once when the class loads, so every caller gets this same lambda object; it only
     * forwards the composer and changed flags to closeIcon.
     */
    public static Function2 closeIconLambda = ComposableLambdaKt.c(-1071353256, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> closeIcon(composer, changed));

    // Close icon tinted with the app colour
    public static final Unit closeIcon(Composer composer, int changed) {
        // Only the low two bits of changed feed this test: changed = 2 passes false and 0, while
        // changed = 3 passes true and 1.
        if (composer.q((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.L()) {
                ComposerKt.U(-1071353256, changed, -1, "com.telsavio.util.ComposableSingletons$BottomBarKt.lambda$-1071353256.<anonymous> (BottomBar.kt:608)");
            }
            // The drawable, the string and the colour are each looked up through the same composer
            // with flag 6, and the colour goes into a ColorFilter passed to the image call.
            ImageKt.c(PainterResources_androidKt.c(R.drawable.ic_close, composer, 6), StringResources_androidKt.a(R.string.close, composer, 6), null, null, null, 0.0f, ColorFilter.Companion.b(ColorFilter.b, ColorResources_androidKt.a(R.color.app_color, composer, 6), 0, 2, null), composer, 0, 60);
            if (ComposerKt.L()) {
                ComposerKt.T();
            }
        } else {
            // On this branch no image call is made.
            composer.M();
        }
        return Unit.a;
    }

    public final Function2 getCloseIconLambda() {
        return closeIconLambda;
    }
}
