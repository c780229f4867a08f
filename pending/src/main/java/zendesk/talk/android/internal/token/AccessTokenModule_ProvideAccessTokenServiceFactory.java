/*
 * Supplies an AccessTokenRestService to the dependency graph by handing the module's
 * provideAccessTokenService method a TalkRestServiceProvider. Each get() pulls a fresh
 * TalkRestServiceProvider from its Provider and routes it through the static proxy, and create()
 * pairs the module with that Provider.
 */
package zendesk.talk.android.internal.token;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import zendesk.talk.android.internal.TalkRestServiceProvider;

public final class AccessTokenModule_ProvideAccessTokenServiceFactory implements Factory<AccessTokenRestService> {
  public final AccessTokenModule module;

  public final Provider<TalkRestServiceProvider> providerOfTalkRestService;

  public AccessTokenModule_ProvideAccessTokenServiceFactory(AccessTokenModule module,
      Provider<TalkRestServiceProvider> providerOfTalkRestService) {
    this.module = module;
    this.providerOfTalkRestService = providerOfTalkRestService;
  }

  @Override
  public AccessTokenRestService get() {
    // No caching happens here, so each call asks the module again and may produce a separate
    // service object.
    return proxyProvideAccessTokenService(module, providerOfTalkRestService.get());
  }

  public static AccessTokenModule_ProvideAccessTokenServiceFactory create(AccessTokenModule module,
      Provider<TalkRestServiceProvider> providerOfTalkRestService) {
    return new AccessTokenModule_ProvideAccessTokenServiceFactory(module, providerOfTalkRestService);
  }

  public static AccessTokenRestService proxyProvideAccessTokenService(AccessTokenModule instance,
      TalkRestServiceProvider providerOfTalkRestService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // service never reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.provideAccessTokenService(providerOfTalkRestService));
  }
}
