/*
 * Declares one inject overload each for the setup activity, the bottom sheet and four setup
 * fragments, plus a nested Factory for obtaining a component. Java picks the overload from the
 * argument's compile-time type, so each screen class must match its declared parameter type
 * exactly.
 */
package zendesk.talk.android.internal.call.setup;

import zendesk.talk.android.internal.call.setup.consent.TalkCallSetupConsentFragment;
import zendesk.talk.android.internal.call.setup.errors.TalkCallSetupAgentOfflineFragment;
import zendesk.talk.android.internal.call.setup.errors.TalkCallSetupServerErrorFragment;
import zendesk.talk.android.internal.call.setup.permissions.TalkCallSetupPermissionsFragment;

public interface TalkCallSetupComponent {

  void inject(TalkCallSetupAgentOfflineFragment fragment);

  void inject(TalkCallSetupBottomSheet bottomSheet);

  void inject(TalkCallSetupServerErrorFragment fragment);

  void inject(TalkCallSetupConsentFragment fragment);

  void inject(TalkCallSetupPermissionsFragment fragment);

  void inject(TalkCallSetupActivity talkCallSetupActivity);

  /**
   * create takes no arguments, so nothing can be passed in when the component is obtained.
   */
  interface Factory {
    TalkCallSetupComponent create();
  }
}
