/*
 * Dagger factory for a TelephonyManager. get() passes the provider's current Context and the
 * stored module to c(), repeating the module call every time.
 */
package zendesk.talk.android.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidModule_ProvideTelephonyManagerFactory implements Factory<TelephonyManager> {
  public final AndroidModule a;

  public final Provider<Context> b;

  public AndroidModule_ProvideTelephonyManagerFactory(AndroidModule module,
      Provider<Context> contextProvider) {
    this.a = module;
    this.b = contextProvider;
  }

  public static AndroidModule_ProvideTelephonyManagerFactory a(AndroidModule module,
      Provider<Context> contextProvider) {
    return new AndroidModule_ProvideTelephonyManagerFactory(module, contextProvider);
  }

  public static TelephonyManager c(AndroidModule module, Context context) {
    // The module's result is returned without a null check, so a null TelephonyManager can reach
    // the caller.
    return module.e(context);
  }

  @Override
  public TelephonyManager get() {
    return c(a, b.get());
  }
}
