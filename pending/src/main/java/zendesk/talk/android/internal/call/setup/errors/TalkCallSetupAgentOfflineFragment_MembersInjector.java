package zendesk.talk.android.internal.call.setup.errors;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;

public final class TalkCallSetupAgentOfflineFragment_MembersInjector implements MembersInjector<TalkCallSetupAgentOfflineFragment> {
  /**
   * The fragment must not build its view model before this assignment runs.
   */
  public static void injectViewModelFactory(TalkCallSetupAgentOfflineFragment instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
