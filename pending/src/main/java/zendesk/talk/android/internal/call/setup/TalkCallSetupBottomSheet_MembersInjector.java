package zendesk.talk.android.internal.call.setup;

import dagger.MembersInjector;

public final class TalkCallSetupBottomSheet_MembersInjector implements MembersInjector<TalkCallSetupBottomSheet> {
  // Fields are set through the static inject methods; this instance form holds no dependencies.
  @Override
  public void injectMembers(TalkCallSetupBottomSheet instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * Replaces whatever factory the bottom sheet held, with no null check.
   */
  public static void injectViewModelFactory(TalkCallSetupBottomSheet instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
