package zendesk.talk.android.internal.call.setup;

import dagger.MembersInjector;

public final class TalkCallSetupBottomSheet_MembersInjector implements MembersInjector<TalkCallSetupBottomSheet> {
  /**
   * Replaces whatever factory the bottom sheet held, with no null check.
   */
  public static void injectViewModelFactory(TalkCallSetupBottomSheet instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
