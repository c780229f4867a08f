/*
 * Supplies LineStatusResponseMapper objects, which need no dependencies. The factory holds no
 * state, so create() returns one shared factory, while get() still builds a new mapper on each
 * call.
 */
package zendesk.talk.android.internal.status;

import dagger.internal.Factory;

public final class LineStatusResponseMapper_Factory implements Factory<LineStatusResponseMapper> {
  @Override
  public LineStatusResponseMapper get() {
    return newInstance();
  }

  public static LineStatusResponseMapper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static LineStatusResponseMapper newInstance() {
    return new LineStatusResponseMapper();
  }

  /**
   * Under Java class-initialization rules, INSTANCE is built only when this holder is first
   * touched, which happens on the first create() call.
   */
  public static final class InstanceHolder {
    public static final LineStatusResponseMapper_Factory INSTANCE = new LineStatusResponseMapper_Factory();

    public static LineStatusResponseMapper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
