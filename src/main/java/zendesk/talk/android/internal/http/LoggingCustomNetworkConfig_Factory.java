/*
 * Supplies LoggingCustomNetworkConfig objects. create returns one shared factory held in
 * InstanceHolder, while get and newInstance build a new config on every call.
 */
package zendesk.talk.android.internal.http;

import dagger.internal.Factory;

public final class LoggingCustomNetworkConfig_Factory implements Factory<LoggingCustomNetworkConfig> {
  @Override
  public LoggingCustomNetworkConfig get() {
    return newInstance();
  }

  public static LoggingCustomNetworkConfig_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static LoggingCustomNetworkConfig newInstance() {
    return new LoggingCustomNetworkConfig();
  }

  /**
   * Lazy holder: INSTANCE is created when this class is first used, and the JVM guarantees it is
   * made only once.
   */
  public static final class InstanceHolder {
    public static final LoggingCustomNetworkConfig_Factory INSTANCE = new LoggingCustomNetworkConfig_Factory();

    public static LoggingCustomNetworkConfig_Factory getInstance() {
      return INSTANCE;
    }
  }
}
