/*
 * Writes four dependencies straight into a TalkCallService: an active call checker, a pending
 * intent factory, the call interactor and the notification. Each static method sets one field and
 * checks nothing, so passing null leaves that field null.
 */
package zendesk.talk.android.internal.call.service;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.ActiveCallChecker;
import zendesk.talk.android.internal.call.interactor.TalkCallInteractor;

public final class TalkCallService_MembersInjector implements MembersInjector<TalkCallService> {
  // Fields are set through the static inject methods; this instance form holds no dependencies.
  @Override
  public void injectMembers(TalkCallService instance) {
    // Every call throws UnsupportedOperationException, so the fields can only be set through the
    // static methods below.
    throw new UnsupportedOperationException();
  }

  public static void injectActiveCallChecker(TalkCallService instance,
      ActiveCallChecker activeCallChecker) {
    instance.activeCallChecker = activeCallChecker;
  }

  public static void injectPendingIntentFactory(TalkCallService instance,
      PendingIntentFactory pendingIntentFactory) {
    instance.pendingIntentFactory = pendingIntentFactory;
  }

  /**
   * Overwrites any interactor already in the field; calling it twice keeps only the second value.
   */
  public static void injectInteractor(TalkCallService instance, TalkCallInteractor interactor) {
    instance.interactor = interactor;
  }

  public static void injectNotification(TalkCallService instance,
      TalkCallNotification notification) {
    instance.notification = notification;
  }
}
