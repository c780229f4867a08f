/*
 * Static factory that creates a Typeface.CustomFallbackBuilder whose first family is the given
 * FontFamily; further fallback families are added on the returned builder.
 */
package app.fonts.builders;

import android.graphics.Typeface;
import android.graphics.fonts.FontFamily;

public abstract class TypefaceFallbackBuilders {
    public static Typeface.CustomFallbackBuilder createCustomFallbackBuilder(FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }
}
