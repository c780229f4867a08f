package zendesk.talk.android.internal.call.setup.consent;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;

public final class TalkCallSetupConsentFragment_MembersInjector implements MembersInjector<TalkCallSetupConsentFragment> {
  // Fields are set through the static inject methods; this instance form holds no dependencies.
  @Override
  public void injectMembers(TalkCallSetupConsentFragment instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * The fragment cannot build its view model until this assignment has run.
   */
  public static void injectViewModelFactory(TalkCallSetupConsentFragment instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
