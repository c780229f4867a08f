/*
 * Supplies ZendeskTalk objects to the dependency graph. On each get() it resolves a
 * LineStatusProvider, a PermissionHelper and a CallCreator from the stored providers and passes
 * them, in that order, to the ZendeskTalk constructor through newInstance. create only stores the
 * providers, so nothing is fetched until get() is called.
 */
package zendesk.talk.android.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.call.creator.CallCreator;
import zendesk.talk.android.internal.call.setup.permissions.PermissionHelper;
import zendesk.talk.android.internal.status.LineStatusProvider;

public final class ZendeskTalk_Factory implements Factory<ZendeskTalk> {
  public final Provider<LineStatusProvider> lineStatusProvider;

  public final Provider<PermissionHelper> permissionHelperProvider;

  public final Provider<CallCreator> callCreatorProvider;

  public ZendeskTalk_Factory(Provider<LineStatusProvider> lineStatusProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<CallCreator> callCreatorProvider) {
    this.lineStatusProvider = lineStatusProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.callCreatorProvider = callCreatorProvider;
  }

  @Override
  public ZendeskTalk get() {
    // There is no caching here: every get() yields a new ZendeskTalk built from whatever the
    // providers return at that moment.
    return newInstance(lineStatusProvider.get(), permissionHelperProvider.get(), callCreatorProvider.get());
  }

  public static ZendeskTalk_Factory create(Provider<LineStatusProvider> lineStatusProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<CallCreator> callCreatorProvider) {
    return new ZendeskTalk_Factory(lineStatusProvider, permissionHelperProvider, callCreatorProvider);
  }

  /**
   * Direct construction path that skips the providers.
   */
  public static ZendeskTalk newInstance(LineStatusProvider lineStatusProvider,
      PermissionHelper permissionHelper, CallCreator callCreator) {
    return new ZendeskTalk(lineStatusProvider, permissionHelper, callCreator);
  }
}
