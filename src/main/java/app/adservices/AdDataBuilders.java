/*
 * Factory that returns a new, empty AdData.Builder on each call.
 */
package app.adservices;

import android.adservices.common.AdData;

public abstract class AdDataBuilders {
    public static AdData.Builder newBuilder() {
        return new AdData.Builder();
    }
}
