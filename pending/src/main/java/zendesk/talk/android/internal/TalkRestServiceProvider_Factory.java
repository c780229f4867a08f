/*
 * Builds TalkRestServiceProvider objects. get() pulls a RestServiceProvider, a Retrofit and a
 * CustomNetworkConfig from the three held providers and hands them to newInstance, which calls the
 * constructor. create only wraps the providers without resolving them, so no dependency is fetched
 * until get() runs.
 */
package zendesk.talk.android.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import zendesk.core.CustomNetworkConfig;
import zendesk.core.RestServiceProvider;

public final class TalkRestServiceProvider_Factory implements Factory<TalkRestServiceProvider> {
  public final Provider<RestServiceProvider> restServiceProvider;

  public final Provider<Retrofit> retrofitProvider;

  public final Provider<CustomNetworkConfig> customNetworkConfigProvider;

  public TalkRestServiceProvider_Factory(
      Provider<RestServiceProvider> restServiceProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<CustomNetworkConfig> customNetworkConfigProvider) {
    this.restServiceProvider = restServiceProvider;
    this.retrofitProvider = retrofitProvider;
    this.customNetworkConfigProvider = customNetworkConfigProvider;
  }

  @Override
  public TalkRestServiceProvider get() {
    // Each call resolves all three providers anew. Whether objects are shared therefore depends on
    // what those providers return, not on this factory.
    return newInstance(restServiceProvider.get(), retrofitProvider.get(), customNetworkConfigProvider.get());
  }

  public static TalkRestServiceProvider_Factory create(
      Provider<RestServiceProvider> restServiceProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<CustomNetworkConfig> customNetworkConfigProvider) {
    return new TalkRestServiceProvider_Factory(restServiceProvider, retrofitProvider, customNetworkConfigProvider);
  }

  /**
   * Static path for callers that already hold the arguments; it bypasses the providers entirely.
   */
  public static TalkRestServiceProvider newInstance(RestServiceProvider restServiceProvider,
      Retrofit retrofit, CustomNetworkConfig customNetworkConfig) {
    return new TalkRestServiceProvider(restServiceProvider, retrofit, customNetworkConfig);
  }
}
