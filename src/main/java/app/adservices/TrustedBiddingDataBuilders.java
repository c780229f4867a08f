/*
 * Factory that returns a new TrustedBiddingData.Builder with no fields set on every call.
 */
package app.adservices;

import android.adservices.customaudience.TrustedBiddingData;

public abstract class TrustedBiddingDataBuilders {
    public static TrustedBiddingData.Builder newBuilder() {
        return new TrustedBiddingData.Builder();
    }
}
