package zendesk.talk.android.internal.call.setup.errors;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;

public final class TalkCallSetupServerErrorFragment_MembersInjector implements MembersInjector<TalkCallSetupServerErrorFragment> {
  /**
   * The fragment must not build its view model before this assignment runs.
   */
  public static void injectViewModelFactory(TalkCallSetupServerErrorFragment instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
