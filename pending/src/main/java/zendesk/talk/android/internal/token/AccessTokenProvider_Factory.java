/*
 * Builds AccessTokenProvider objects from the access-token REST service and the response mapper.
 * get() resolves both Providers, service first, and passes them to newInstance, which calls the
 * constructor; create() bundles the Providers for the dependency graph.
 */
package zendesk.talk.android.internal.token;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessTokenProvider_Factory implements Factory<AccessTokenProvider> {
  public final Provider<AccessTokenRestService> serviceProvider;

  public final Provider<AccessTokenResponseMapper> mapperProvider;

  public AccessTokenProvider_Factory(Provider<AccessTokenRestService> serviceProvider,
      Provider<AccessTokenResponseMapper> mapperProvider) {
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public AccessTokenProvider get() {
    // Each call resolves both Providers again and constructs a new AccessTokenProvider; nothing is
    // kept between calls.
    return newInstance(serviceProvider.get(), mapperProvider.get());
  }

  public static AccessTokenProvider_Factory create(Provider<AccessTokenRestService> serviceProvider,
      Provider<AccessTokenResponseMapper> mapperProvider) {
    return new AccessTokenProvider_Factory(serviceProvider, mapperProvider);
  }

  public static AccessTokenProvider newInstance(AccessTokenRestService service,
      AccessTokenResponseMapper mapper) {
    return new AccessTokenProvider(service, mapper);
  }
}
