/*
 * Creates a GraphemeClusterSegmentFinder over the given text, using the paint to measure it, for
 * locating grapheme cluster boundaries.
 */
package app.text.layout;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public abstract class GraphemeSegmentFinders {
    public static GraphemeClusterSegmentFinder create(CharSequence text, TextPaint paint) {
        return new GraphemeClusterSegmentFinder(text, paint);
    }
}
