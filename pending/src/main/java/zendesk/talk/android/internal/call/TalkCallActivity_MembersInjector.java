package zendesk.talk.android.internal.call;

import dagger.MembersInjector;

public final class TalkCallActivity_MembersInjector implements MembersInjector<TalkCallActivity> {
  // Fields are set through the static inject methods; this instance form holds no dependencies.
  @Override
  public void injectMembers(TalkCallActivity instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectViewModelFactory(TalkCallActivity instance, TalkCallViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same direct write; no check is made on the value passed in.
   */
  public static void injectStopwatchTimeFormatter(TalkCallActivity instance, StopwatchTimeFormatter stopwatchTimeFormatter) {
    instance.stopwatchTimeFormatter = stopwatchTimeFormatter;
  }
}
