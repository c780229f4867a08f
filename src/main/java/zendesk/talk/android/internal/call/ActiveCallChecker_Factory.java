/*
 * Supplies ActiveCallChecker objects through one shared factory from InstanceHolder. Each get() or
 * newInstance call creates a separate checker, so the active flag is not shared unless the graph
 * reuses one instance.
 */
package zendesk.talk.android.internal.call;

import dagger.internal.Factory;

public final class ActiveCallChecker_Factory implements Factory<ActiveCallChecker> {
  @Override
  public ActiveCallChecker get() {
    return newInstance();
  }

  public static ActiveCallChecker_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ActiveCallChecker newInstance() {
    return new ActiveCallChecker();
  }

  public static final class InstanceHolder {
    public static final ActiveCallChecker_Factory INSTANCE = new ActiveCallChecker_Factory();

    public static ActiveCallChecker_Factory getInstance() {
      return INSTANCE;
    }
  }
}
