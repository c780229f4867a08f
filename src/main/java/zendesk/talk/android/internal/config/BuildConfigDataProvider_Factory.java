/*
 * Supplies BuildConfigDataProvider objects. create always hands back one shared factory, while get
 * and newInstance make a new provider per call.
 */
package zendesk.talk.android.internal.config;

import dagger.internal.Factory;

public final class BuildConfigDataProvider_Factory implements Factory<BuildConfigDataProvider> {
  @Override
  public BuildConfigDataProvider get() {
    return newInstance();
  }

  public static BuildConfigDataProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static BuildConfigDataProvider newInstance() {
    return new BuildConfigDataProvider();
  }

  /**
   * The JVM initializes this nested class on first use, so the shared factory is created lazily
   * and once.
   */
  public static final class InstanceHolder {
    public static final BuildConfigDataProvider_Factory INSTANCE = new BuildConfigDataProvider_Factory();

    public static BuildConfigDataProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
