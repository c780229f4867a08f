/*
 * Dagger factory for CoroutineDispatchersImpl, which has no dependencies. a() returns one shared
 * factory, and every get() builds a new instance through c().
 */
package zendesk.talk.android.internal;

import dagger.internal.Factory;

public final class CoroutineDispatchersImpl_Factory implements Factory<CoroutineDispatchersImpl> {
  @Override
  public CoroutineDispatchersImpl get() {
    return c();
  }

  public static CoroutineDispatchersImpl_Factory a() {
    return InstanceHolder.a();
  }

  public static CoroutineDispatchersImpl c() {
    return new CoroutineDispatchersImpl();
  }

  /**
   * The JVM initialises this holder on first access, so the shared factory is created lazily and
   * only once.
   */
  public static final class InstanceHolder {
    public static final CoroutineDispatchersImpl_Factory a = new CoroutineDispatchersImpl_Factory();

    public static CoroutineDispatchersImpl_Factory a() {
      return a;
    }
  }
}
