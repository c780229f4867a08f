/*
 * Casts an arbitrary object to ForegroundServiceStartNotAllowedException. Any other type throws
 * ClassCastException, and null passes through as null.
 */
package app.service.foreground;

import android.app.ForegroundServiceStartNotAllowedException;

public abstract class ForegroundExceptions {
    public static ForegroundServiceStartNotAllowedException asException(Object throwable) {
        return (ForegroundServiceStartNotAllowedException) throwable;
    }
}
