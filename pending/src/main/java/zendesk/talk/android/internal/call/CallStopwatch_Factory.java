/*
 * Creates CallStopwatch objects from a CoroutinesDispatchers and a SystemTimeProvider. Each is
 * resolved from a stored provider when get() runs and passed to the constructor by newInstance.
 * create stores the two providers without resolving them.
 */
package zendesk.talk.android.internal.call;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.CoroutinesDispatchers;
import zendesk.talk.android.internal.SystemTimeProvider;

public final class CallStopwatch_Factory implements Factory<CallStopwatch> {
  public final Provider<CoroutinesDispatchers> dispatchersProvider;

  public final Provider<SystemTimeProvider> timeProvider;

  public CallStopwatch_Factory(Provider<CoroutinesDispatchers> dispatchersProvider,
      Provider<SystemTimeProvider> timeProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public CallStopwatch get() {
    // Both providers are queried on every call, so each CallStopwatch gets whatever dispatchers
    // and clock the graph hands out at that moment.
    return newInstance(dispatchersProvider.get(), timeProvider.get());
  }

  public static CallStopwatch_Factory create(Provider<CoroutinesDispatchers> dispatchersProvider,
      Provider<SystemTimeProvider> timeProvider) {
    return new CallStopwatch_Factory(dispatchersProvider, timeProvider);
  }

  public static CallStopwatch newInstance(CoroutinesDispatchers dispatchers,
      SystemTimeProvider timeProvider) {
    return new CallStopwatch(dispatchers, timeProvider);
  }
}
