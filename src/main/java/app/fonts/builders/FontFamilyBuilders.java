/*
 * Static factory that starts a FontFamily.Builder with the given Font as its first member.
 */
package app.fonts.builders;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

public abstract class FontFamilyBuilders {
    public static FontFamily.Builder createFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }
}
