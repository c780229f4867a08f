package zendesk.talk.android.internal;

import android.os.SystemClock;

/**
 * Instance wrapper around the static clock so the time source can be injected.
 */
public final class SystemTimeProvider {
    /**
     * Returns the time since boot, including time spent in sleep.
     *
     * @return value of the clock as returned from {@link SystemClock#elapsedRealtime()}
     */
    public final long elapsedRealtime() {
        // Counts from boot, including deep sleep, and ignores wall-clock changes, so differences
        // between readings give real durations.
        return SystemClock.elapsedRealtime();
    }
}
