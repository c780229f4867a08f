/*
 * Supplies a Retrofit instance by passing Gson, the ApplicationConfiguration and an OkHttpClient
 * to HttpModule.provideRetrofit. Each get call reads all three providers once and builds through
 * that module method, with no caching in this class. The OkHttpClient comes from
 * okHttpClientProvider, so the client settings depend on what that provider returns.
 */
package zendesk.talk.android.internal.http;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import zendesk.core.ApplicationConfiguration;

public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  public final Provider<Gson> gsonProvider;

  public final Provider<ApplicationConfiguration> configurationProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public HttpModule_ProvideRetrofitFactory(Provider<Gson> gsonProvider,
      Provider<ApplicationConfiguration> configurationProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.gsonProvider = gsonProvider;
    this.configurationProvider = configurationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static HttpModule_ProvideRetrofitFactory create(Provider<Gson> gsonProvider,
      Provider<ApplicationConfiguration> configurationProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new HttpModule_ProvideRetrofitFactory(gsonProvider, configurationProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(Gson gson, ApplicationConfiguration configuration,
      OkHttpClient okHttpClient) {
    // Throws NullPointerException if HttpModule.provideRetrofit returns null, so a null Retrofit
    // never reaches the caller.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideRetrofit(gson, configuration, okHttpClient));
  }

  @Override
  public Retrofit get() {
    // Providers are read in the order gson, configuration, then client. An exception from any one
    // of them stops the build before the module method runs.
    return provideRetrofit(gsonProvider.get(), configurationProvider.get(), okHttpClientProvider.get());
  }
}
