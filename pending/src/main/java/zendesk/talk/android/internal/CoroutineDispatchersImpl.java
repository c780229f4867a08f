/*
 * Implements the dispatcher interface by forwarding each of its three methods to a Dispatchers
 * accessor. Nothing is stored, so every call reaches Dispatchers again.
 */
package zendesk.talk.android.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineDispatchersImpl implements CoroutinesDispatchers {
  @Override
  public CoroutineDispatcher a() {
    return Dispatchers.c();
  }

  @Override
  public CoroutineDispatcher b() {
    return Dispatchers.b();
  }

  @Override
  public CoroutineDispatcher c() {
    return Dispatchers.a();
  }
}
