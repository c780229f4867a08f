/*
 * Supplies an OkHttpClient by passing a RestServiceProvider and a
 * UserAgentAndClientHeadersInterceptor to HttpModule.provideOkHttpClient. get reads both providers
 * once per call, and the static method does the building. Nothing is cached here, so every get
 * call runs the module method again.
 */
package zendesk.talk.android.internal.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import zendesk.core.RestServiceProvider;

public final class HttpModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  public final Provider<RestServiceProvider> restServiceProvider;

  public final Provider<UserAgentAndClientHeadersInterceptor> interceptorProvider;

  public HttpModule_ProvideOkHttpFactory(Provider<RestServiceProvider> restServiceProvider,
      Provider<UserAgentAndClientHeadersInterceptor> interceptorProvider) {
    this.restServiceProvider = restServiceProvider;
    this.interceptorProvider = interceptorProvider;
  }

  public static HttpModule_ProvideOkHttpFactory create(
      Provider<RestServiceProvider> restServiceProvider,
      Provider<UserAgentAndClientHeadersInterceptor> interceptorProvider) {
    return new HttpModule_ProvideOkHttpFactory(restServiceProvider, interceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(RestServiceProvider restServiceProvider,
      UserAgentAndClientHeadersInterceptor interceptor) {
    // checkNotNullFromProvides throws NullPointerException if HttpModule.provideOkHttpClient
    // returns null, so callers never receive a null client.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideOkHttpClient(restServiceProvider, interceptor));
  }

  @Override
  public OkHttpClient get() {
    // restServiceProvider is read before interceptorProvider. The result is whatever the module
    // method returns for that pair.
    return provideOkHttpClient(restServiceProvider.get(), interceptorProvider.get());
  }
}
