/*
 * Writes the given Bitmap.Config into the options' outConfig field, replacing any earlier value;
 * null is stored as given.
 */
package app.graphics.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapOptionsConfigSetter {
    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }
}
