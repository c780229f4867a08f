package zendesk.talk.android.internal.call.setup.permissions;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory;

public final class TalkCallSetupPermissionsFragment_MembersInjector implements MembersInjector<TalkCallSetupPermissionsFragment> {
  /**
   * The fragment must not build its view model before this assignment runs.
   */
  public static void injectViewModelFactory(TalkCallSetupPermissionsFragment instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
