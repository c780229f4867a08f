/*
 * Single-method interface used to inject a TrackOrderComposeActivity from its component.
 */
package com.telsavio.screen.compose.trackorder;

public interface TrackOrderComposeActivity_GeneratedInjector {
    void injectTrackOrderComposeActivity(TrackOrderComposeActivity  trackOrderComposeActivity);
}
