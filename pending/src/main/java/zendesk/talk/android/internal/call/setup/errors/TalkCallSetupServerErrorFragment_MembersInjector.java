package zendesk.talk.android.internal.call.setup.errors;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;

public final class TalkCallSetupServerErrorFragment_MembersInjector implements MembersInjector<TalkCallSetupServerErrorFragment> {
  // Fields are set through the static inject methods; this instance form holds no dependencies.
  @Override
  public void injectMembers(TalkCallSetupServerErrorFragment instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * The fragment must not build its view model before this assignment runs.
   */
  public static void injectViewModelFactory(TalkCallSetupServerErrorFragment instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
