/*
 * Every value comes from the context's current display metrics, so results follow its present
 * configuration.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class ScreenUtils {

    public static float dpToPx(float dp, Context context) {
        // applyDimension multiplies by the metrics' density: at density 2.0, 8dp gives 16.0
        // pixels, and the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPixels(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
