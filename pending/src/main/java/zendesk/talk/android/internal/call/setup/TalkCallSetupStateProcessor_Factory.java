/*
 * Supplies TalkCallSetupStateProcessor objects. create always returns the one shared factory,
 * while get and newInstance build a new processor on every call.
 */
package zendesk.talk.android.internal.call.setup;

import dagger.internal.Factory;

public final class TalkCallSetupStateProcessor_Factory implements Factory<TalkCallSetupStateProcessor> {
  @Override
  public TalkCallSetupStateProcessor get() {
    return newInstance();
  }

  public static TalkCallSetupStateProcessor_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static TalkCallSetupStateProcessor newInstance() {
    return new TalkCallSetupStateProcessor();
  }

  /**
   * The JVM initializes this nested class only on first use, so INSTANCE is created lazily and
   * once per class loader.
   */
  public static final class InstanceHolder {
    public static final TalkCallSetupStateProcessor_Factory INSTANCE = new TalkCallSetupStateProcessor_Factory();

    public static TalkCallSetupStateProcessor_Factory getInstance() {
      return INSTANCE;
    }
  }
}
