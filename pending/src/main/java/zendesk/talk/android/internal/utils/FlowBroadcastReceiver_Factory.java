/*
 * Supplies FlowBroadcastReceiver objects, each built around an Android Context taken from the
 * injected Provider; create() wraps that Provider, and newInstance calls the constructor directly.
 */
package zendesk.talk.android.internal.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowBroadcastReceiver_Factory implements Factory<FlowBroadcastReceiver> {
  public final Provider<Context> contextProvider;

  public FlowBroadcastReceiver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FlowBroadcastReceiver get() {
    // Each call builds a new receiver after a fresh Context lookup, and whether the same Context
    // comes back depends on how that Provider is bound.
    return newInstance(contextProvider.get());
  }

  public static FlowBroadcastReceiver_Factory create(Provider<Context> contextProvider) {
    return new FlowBroadcastReceiver_Factory(contextProvider);
  }

  public static FlowBroadcastReceiver newInstance(Context context) {
    return new FlowBroadcastReceiver(context);
  }
}
