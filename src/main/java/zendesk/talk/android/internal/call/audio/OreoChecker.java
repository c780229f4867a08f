package zendesk.talk.android.internal.call.audio;

import android.os.Build;

/**
 * Checks whether we're on or above API 26, Oreo
 */
public final class OreoChecker {
    public final boolean isOreoOrLater() {
        // Instance method so the SDK check can be injected instead of read statically.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
