/*
 * Builds ProximitySensor objects around an Android PowerManager taken from a stored provider at
 * each get(). create only keeps the provider, and newInstance constructs directly from a given
 * PowerManager.
 */
package zendesk.talk.android.internal.call;

import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProximitySensor_Factory implements Factory<ProximitySensor> {
  public final Provider<PowerManager> powerManagerProvider;

  public ProximitySensor_Factory(Provider<PowerManager> powerManagerProvider) {
    this.powerManagerProvider = powerManagerProvider;
  }

  @Override
  public ProximitySensor get() {
    // The PowerManager is resolved per call, not when the factory is constructed.
    return newInstance(powerManagerProvider.get());
  }

  public static ProximitySensor_Factory create(Provider<PowerManager> powerManagerProvider) {
    return new ProximitySensor_Factory(powerManagerProvider);
  }

  public static ProximitySensor newInstance(PowerManager powerManager) {
    return new ProximitySensor(powerManager);
  }
}
