/*
 * Supplies TalkCallStateProcessor objects, which need no dependencies. create always returns the
 * single factory kept in InstanceHolder.
 */
package zendesk.talk.android.internal.call;

import dagger.internal.Factory;

public final class TalkCallStateProcessor_Factory implements Factory<TalkCallStateProcessor> {
  @Override
  public TalkCallStateProcessor get() {
    // The factory is shared, but each get() still returns a distinct processor.
    return newInstance();
  }

  public static TalkCallStateProcessor_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static TalkCallStateProcessor newInstance() {
    return new TalkCallStateProcessor();
  }

  public static final class InstanceHolder {
    public static final TalkCallStateProcessor_Factory INSTANCE = new TalkCallStateProcessor_Factory();

    public static TalkCallStateProcessor_Factory getInstance() {
      return INSTANCE;
    }
  }
}
