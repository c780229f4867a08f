/*
 * Writes the given ColorSpace into the options' outColorSpace field, replacing any earlier value;
 * null is stored as given.
 */
package app.graphics.bitmap;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapOptionsColorSpaceSetter {
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
