/*
 * Supplies AccessTokenResponseMapper objects, which need no dependencies. The factory holds no
 * state, so create() returns one shared factory, while get() still builds a new mapper on each
 * call.
 */
package zendesk.talk.android.internal.token;

import dagger.internal.Factory;

public final class AccessTokenResponseMapper_Factory implements Factory<AccessTokenResponseMapper> {
  @Override
  public AccessTokenResponseMapper get() {
    return newInstance();
  }

  public static AccessTokenResponseMapper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static AccessTokenResponseMapper newInstance() {
    return new AccessTokenResponseMapper();
  }

  /**
   * Under Java class-initialization rules, INSTANCE is created only when this holder is first
   * touched, which happens on the first create() call.
   */
  public static final class InstanceHolder {
    public static final AccessTokenResponseMapper_Factory INSTANCE = new AccessTokenResponseMapper_Factory();

    public static AccessTokenResponseMapper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
