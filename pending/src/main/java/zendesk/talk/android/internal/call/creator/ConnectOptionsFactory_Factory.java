/*
 * Supplies ConnectOptionsFactory instances built from a ConfigDataProvider. The provider is stored
 * without being called. Each get resolves it once and hands the result to newInstance, which
 * always constructs a new ConnectOptionsFactory.
 */
package zendesk.talk.android.internal.call.creator;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.config.ConfigDataProvider;

public final class ConnectOptionsFactory_Factory implements Factory<ConnectOptionsFactory> {
  public final Provider<ConfigDataProvider> configDataProvider;

  public ConnectOptionsFactory_Factory(Provider<ConfigDataProvider> configDataProvider) {
    this.configDataProvider = configDataProvider;
  }

  @Override
  public ConnectOptionsFactory get() {
    return newInstance(configDataProvider.get());
  }

  /**
   * Equivalent to the constructor; no configuration is read at this point.
   */
  public static ConnectOptionsFactory_Factory create(
      Provider<ConfigDataProvider> configDataProvider) {
    return new ConnectOptionsFactory_Factory(configDataProvider);
  }

  public static ConnectOptionsFactory newInstance(ConfigDataProvider configDataProvider) {
    return new ConnectOptionsFactory(configDataProvider);
  }
}
