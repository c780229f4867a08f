package zendesk.talk.android.internal.call.setup.errors;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;

public final class TalkCallSetupAgentOfflineFragment_MembersInjector implements MembersInjector<TalkCallSetupAgentOfflineFragment> {
  // Fields are set through the static inject methods; this instance form holds no dependencies.
  @Override
  public void injectMembers(TalkCallSetupAgentOfflineFragment instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * The fragment must not build its view model before this assignment runs.
   */
  public static void injectViewModelFactory(TalkCallSetupAgentOfflineFragment instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
