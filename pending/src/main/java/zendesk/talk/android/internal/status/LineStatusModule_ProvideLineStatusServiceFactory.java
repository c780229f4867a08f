/*
 * Supplies a LineStatusRestService to the dependency graph by handing the module's
 * provideLineStatusService method a TalkRestServiceProvider. Each get() pulls a fresh
 * TalkRestServiceProvider from its Provider and routes it through the static proxy, and create()
 * pairs the module with that Provider.
 */
package zendesk.talk.android.internal.status;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import zendesk.talk.android.internal.TalkRestServiceProvider;

public final class LineStatusModule_ProvideLineStatusServiceFactory implements Factory<LineStatusRestService> {
  public final LineStatusModule module;

  public final Provider<TalkRestServiceProvider> providerOfTalkRestService;

  public LineStatusModule_ProvideLineStatusServiceFactory(LineStatusModule module,
      Provider<TalkRestServiceProvider> providerOfTalkRestService) {
    this.module = module;
    this.providerOfTalkRestService = providerOfTalkRestService;
  }

  @Override
  public LineStatusRestService get() {
    // Nothing is cached here, so repeated calls ask the module again and may yield separate
    // service objects.
    return proxyProvideLineStatusService(module, providerOfTalkRestService.get());
  }

  public static LineStatusModule_ProvideLineStatusServiceFactory create(LineStatusModule module,
      Provider<TalkRestServiceProvider> providerOfTalkRestService) {
    return new LineStatusModule_ProvideLineStatusServiceFactory(module, providerOfTalkRestService);
  }

  public static LineStatusRestService proxyProvideLineStatusService(LineStatusModule instance,
      TalkRestServiceProvider providerOfTalkRestService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideLineStatusService(providerOfTalkRestService));
  }
}
