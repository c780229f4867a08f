/*
 * Supplies OreoChecker objects, which need no dependencies. create returns the one factory held by
 * InstanceHolder, and get() constructs a new checker on each call.
 */
package zendesk.talk.android.internal.call.audio;

import dagger.internal.Factory;

public final class OreoChecker_Factory implements Factory<OreoChecker> {
  @Override
  public OreoChecker get() {
    return newInstance();
  }

  public static OreoChecker_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static OreoChecker newInstance() {
    return new OreoChecker();
  }

  public static final class InstanceHolder {
    public static final OreoChecker_Factory INSTANCE = new OreoChecker_Factory();

    public static OreoChecker_Factory getInstance() {
      return INSTANCE;
    }
  }
}
