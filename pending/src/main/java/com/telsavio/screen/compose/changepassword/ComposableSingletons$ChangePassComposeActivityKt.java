/*
 * Keeps one composable lambda in a static field, built once at class load, so every caller of the
 * getter gets the same instance; the lambda hands its composer and change flags to
 * emptyTextContent.
 */
package com.telsavio.screen.compose.changepassword;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ChangePassComposeActivityKt {
    public static final ComposableSingletons$ChangePassComposeActivityKt INSTANCE = new ComposableSingletons$ChangePassComposeActivityKt();
    /**
     * Its key 722783840 matches the one passed to traceEventStart.
     */
    public static Function2 lambda$722783840 = ComposableLambdaKt.composableLambdaInstance(722783840, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> emptyTextContent(composer, changed));

    // Shows an empty text; skips when the composer allows it.
    public static final Unit emptyTextContent(Composer composer, int changed) {
        // The first argument is false only when the low two bits of changed equal 2: changed 2
        // gives false, changed 3 gives true; the second argument is its lowest bit.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.L()) {
                ComposerKt.traceEventStart(722783840, changed, -1,
                        "com.telsavio.screen.compose.changepassword.ComposableSingletons$ChangePassComposeActivityKt.lambda$722783840.<anonymous> (ChangePassComposeActivity.kt:474)");
            }
            TextKt.b("", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
                    131070);
            if (ComposerKt.L()) {
                ComposerKt.T();
            }
        } else {
            composer.M();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$722783840() {
        return lambda$722783840;
    }
}
