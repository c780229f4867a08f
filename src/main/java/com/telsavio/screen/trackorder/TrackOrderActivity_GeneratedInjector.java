/*
 * Declares the one call that injects fields into TrackOrderActivity.
 */
package com.telsavio.screen.trackorder;

public interface TrackOrderActivity_GeneratedInjector {
  void injectTrackOrderActivity( TrackOrderActivity trackOrderActivity);
}
