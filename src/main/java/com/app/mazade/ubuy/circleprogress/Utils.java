/*
 * Converts dp and sp values to pixels using the display density from the given Resources.
 */
package com.app.mazade.ubuy.circleprogress;

import android.content.res.Resources;

public abstract class Utils {

    public static float dpToPx(Resources res, float dp) {
        float px = dp * res.getDisplayMetrics().density;
        // Adds half a pixel so that truncating to int rounds: 10.3 dp at density 2.0 gives 21.1,
        // which truncates to 21.
        return (px + 0.5f);
    }

    public static float spToPx(Resources res, float dp) {
        float px = dp * res.getDisplayMetrics().scaledDensity;
        return (px);
    }

}
