/*
 * Supplies SystemTimeProvider objects, which take no dependencies. create always returns one
 * shared factory from InstanceHolder, and each get() builds a new provider.
 */
package zendesk.talk.android.internal;

import dagger.internal.Factory;

public final class SystemTimeProvider_Factory implements Factory<SystemTimeProvider> {
  @Override
  public SystemTimeProvider get() {
    return newInstance();
  }

  public static SystemTimeProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static SystemTimeProvider newInstance() {
    return new SystemTimeProvider();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first loaded.
     */
    public static final SystemTimeProvider_Factory INSTANCE = new SystemTimeProvider_Factory();

    public static SystemTimeProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
