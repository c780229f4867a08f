/*
 * Static factory that starts a PrecomputedText.Params.Builder from the given TextPaint, which sets
 * the paint used for text measurement.
 */
package app.text.params;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextParamsBuilders {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }
}
