/*
 * Builds TalkCallSetupViewModel objects from two providers, one for the setup state processor and
 * one for Talk. The create method wraps the providers, and get reads each provider once before
 * passing both values to newInstance. No view model is cached, so every get call returns a new
 * TalkCallSetupViewModel.
 */
package zendesk.talk.android.internal.call.setup;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.Talk;

public final class TalkCallSetupViewModel_Factory implements Factory<TalkCallSetupViewModel> {
  public final Provider<TalkCallSetupStateProcessor> processorProvider;

  public final Provider<Talk> talkProvider;

  public TalkCallSetupViewModel_Factory(Provider<TalkCallSetupStateProcessor> processorProvider,
      Provider<Talk> talkProvider) {
    this.processorProvider = processorProvider;
    this.talkProvider = talkProvider;
  }

  public static TalkCallSetupViewModel_Factory create(
      Provider<TalkCallSetupStateProcessor> processorProvider, Provider<Talk> talkProvider) {
    return new TalkCallSetupViewModel_Factory(processorProvider, talkProvider);
  }

  /**
   * Constructs the view model directly from ready values, processor first and Talk second, with no
   * null checks.
   */
  public static TalkCallSetupViewModel newInstance(TalkCallSetupStateProcessor processor,
      Talk talk) {
    return new TalkCallSetupViewModel(processor, talk);
  }

  @Override
  public TalkCallSetupViewModel get() {
    // processorProvider is read before talkProvider. Any exception from either provider leaves no
    // view model built.
    return newInstance(processorProvider.get(), talkProvider.get());
  }
}
