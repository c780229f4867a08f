/*
 * Factory that returns a new LineBreakConfig.Builder on each call.
 */
package app.text.layout;

import android.graphics.text.LineBreakConfig;

public abstract class LineBreakConfigs {
    public static LineBreakConfig.Builder newBuilder() {
        return new LineBreakConfig.Builder();
    }
}
