/*
 * Dagger factory for a BluetoothManager. On every get() it passes the provider's Context and the
 * stored module to c(), so the module is called anew each time.
 */
package zendesk.talk.android.internal;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  public final AndroidModule a;

  public final Provider<Context> b;

  public AndroidModule_ProvideBluetoothManagerFactory(AndroidModule module,
      Provider<Context> contextProvider) {
    this.a = module;
    this.b = contextProvider;
  }

  public static AndroidModule_ProvideBluetoothManagerFactory a(AndroidModule module,
      Provider<Context> contextProvider) {
    return new AndroidModule_ProvideBluetoothManagerFactory(module, contextProvider);
  }

  public static BluetoothManager c(AndroidModule module, Context context) {
    // No null check wraps this call, unlike the audio and power factories, so a null from the
    // module is returned to the caller as it is.
    return module.c(context);
  }

  @Override
  public BluetoothManager get() {
    return c(a, b.get());
  }
}
