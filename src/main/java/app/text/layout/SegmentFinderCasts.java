/*
 * Casts an object to SegmentFinder; any other type throws ClassCastException.
 */
package app.text.layout;

import android.text.SegmentFinder;

public abstract class SegmentFinderCasts {
    public static SegmentFinder asSegmentFinder(Object finder) {
        return (SegmentFinder) finder;
    }
}
