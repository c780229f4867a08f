/*
 * Supplies TalkCallStateDistinctChecker objects, which need no dependencies, through one shared
 * factory instance. create returns the holder's INSTANCE, while get() and newInstance build a new
 * checker on every call.
 */
package zendesk.talk.android.internal.call;

import dagger.internal.Factory;

public final class TalkCallStateDistinctChecker_Factory implements Factory<TalkCallStateDistinctChecker> {
  @Override
  public TalkCallStateDistinctChecker get() {
    return newInstance();
  }

  public static TalkCallStateDistinctChecker_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static TalkCallStateDistinctChecker newInstance() {
    return new TalkCallStateDistinctChecker();
  }

  /**
   * The nested holder class delays creating INSTANCE until its first access.
   */
  public static final class InstanceHolder {
    public static final TalkCallStateDistinctChecker_Factory INSTANCE = new TalkCallStateDistinctChecker_Factory();

    public static TalkCallStateDistinctChecker_Factory getInstance() {
      return INSTANCE;
    }
  }
}
