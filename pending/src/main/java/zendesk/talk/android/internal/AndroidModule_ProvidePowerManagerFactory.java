/*
 * Dagger factory for a PowerManager. get() draws a fresh Context from the provider on each call
 * and routes it through c() together with the stored module.
 */
package zendesk.talk.android.internal;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  public final AndroidModule a;

  public final Provider<Context> b;

  public AndroidModule_ProvidePowerManagerFactory(AndroidModule module,
      Provider<Context> contextProvider) {
    this.a = module;
    this.b = contextProvider;
  }

  public static AndroidModule_ProvidePowerManagerFactory a(AndroidModule module,
      Provider<Context> contextProvider) {
    return new AndroidModule_ProvidePowerManagerFactory(module, contextProvider);
  }

  public static PowerManager c(AndroidModule module, Context context) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException, so
    // a PowerManager obtained here is never null.
    return Preconditions.checkNotNullFromProvides(module.d(context));
  }

  @Override
  public PowerManager get() {
    return c(a, b.get());
  }
}
