/*
 * Builds a PermissionHelper from an Android Context taken from a provider. Each get call reads the
 * provider once and returns a new helper through newInstance.
 */
package zendesk.talk.android.internal.call.setup.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionHelper_Factory implements Factory<PermissionHelper> {
  public final Provider<Context> contextProvider;

  public PermissionHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The provider is only stored here and is not called until get.
   */
  public static PermissionHelper_Factory create(Provider<Context> contextProvider) {
    return new PermissionHelper_Factory(contextProvider);
  }

  public static PermissionHelper newInstance(Context context) {
    return new PermissionHelper(context);
  }

  @Override
  public PermissionHelper get() {
    // A fresh helper is made per call, so two callers never share one through this factory.
    return newInstance(contextProvider.get());
  }
}
