/*
 * Builds LineStatusProvider objects from three dependencies: the status REST service, the response
 * mapper and the coroutine dispatchers. get() resolves each Provider in that order and passes the
 * results to newInstance, which calls the constructor. create() bundles the three Providers into a
 * factory for the dependency graph.
 */
package zendesk.talk.android.internal.status;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.CoroutinesDispatchers;

public final class LineStatusProvider_Factory implements Factory<LineStatusProvider> {
  public final Provider<LineStatusRestService> serviceProvider;

  public final Provider<LineStatusResponseMapper> mapperProvider;

  public final Provider<CoroutinesDispatchers> dispatchersProvider;

  public LineStatusProvider_Factory(Provider<LineStatusRestService> serviceProvider,
      Provider<LineStatusResponseMapper> mapperProvider,
      Provider<CoroutinesDispatchers> dispatchersProvider) {
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public LineStatusProvider get() {
    // Every call resolves all three Providers again and constructs a new LineStatusProvider, so no
    // state is shared between results unless the Providers return shared objects.
    return newInstance(serviceProvider.get(), mapperProvider.get(), dispatchersProvider.get());
  }

  public static LineStatusProvider_Factory create(
      Provider<LineStatusRestService> serviceProvider,
      Provider<LineStatusResponseMapper> mapperProvider,
      Provider<CoroutinesDispatchers> dispatchersProvider) {
    return new LineStatusProvider_Factory(serviceProvider, mapperProvider, dispatchersProvider);
  }

  /**
   * Static path that needs no Providers, for use when the three dependencies are already in hand.
   */
  public static LineStatusProvider newInstance(LineStatusRestService service,
      LineStatusResponseMapper mapper, CoroutinesDispatchers dispatchers) {
    return new LineStatusProvider(service, mapper, dispatchers);
  }
}
