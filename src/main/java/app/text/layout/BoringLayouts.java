package app.text.layout;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Constructs a BoringLayout, passing all eleven arguments straight to its constructor in the same
 * order. These include the precomputed single-line metrics, the ellipsize mode with its width, and
 * the useFallbackLineSpacing flag; nothing is validated or defaulted here.
 */
public abstract class BoringLayouts {
    public static BoringLayout create(CharSequence text, TextPaint paint, int outerWidth, Layout.Alignment alignment, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth, boolean useFallbackLineSpacing) {
        return new BoringLayout(text, paint, outerWidth, alignment, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }
}
