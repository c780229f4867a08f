package com.app.mazade.ubuy.utils;

import android.content.res.Resources;

/**
 * dp to pixels on the device's screen, for code that has no context at hand.
 */
public abstract class ViewUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
    
    public static int toDp(int dp) {
        return dpToPx(dp);
    }
}
