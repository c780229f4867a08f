/*
 * Supplies BluetoothHeadsetProvider instances built from one injected Context; get resolves the
 * Context provider on every call and passes it to newInstance, so each call yields a new
 * BluetoothHeadsetProvider.
 */
package zendesk.talk.android.internal.call.audio.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothHeadsetProvider_Factory implements Factory<BluetoothHeadsetProvider> {
  public final Provider<Context> context;

  public BluetoothHeadsetProvider_Factory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public BluetoothHeadsetProvider get() {
    return newInstance(context.get());
  }

  /**
   * Only stores the provider; the Context is not fetched until get runs.
   */
  public static BluetoothHeadsetProvider_Factory create(Provider<Context> context) {
    return new BluetoothHeadsetProvider_Factory(context);
  }

  public static BluetoothHeadsetProvider newInstance(Context context) {
    return new BluetoothHeadsetProvider(context);
  }
}
