/*
 * Sets the permission helper and the view-model factory on a TalkCallSetupActivity through two
 * static methods, each assigning one field directly with no checks.
 */
package zendesk.talk.android.internal.call.setup;

import dagger.MembersInjector;

import zendesk.talk.android.internal.call.setup.permissions.PermissionHelper;

public final class TalkCallSetupActivity_MembersInjector implements MembersInjector<TalkCallSetupActivity> {
  // Fields are set through the static inject methods; this instance form holds no dependencies.
  @Override
  public void injectMembers(TalkCallSetupActivity instance) {
    // Every call throws UnsupportedOperationException, so the two static methods are the only way
    // these fields get set.
    throw new UnsupportedOperationException();
  }

  public static void injectPermissionHelper(TalkCallSetupActivity instance,
      PermissionHelper permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }

  public static void injectViewModelFactory(TalkCallSetupActivity instance,
      TalkCallSetupViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
