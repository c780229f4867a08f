/*
 * Static factory that returns a new android.util.CloseGuard on every call.
 */
package app.closeguard.helpers;

import android.util.CloseGuard;

public abstract class CloseGuardFactory {
    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }
}
