/*
 * Declares three methods, each returning a kotlinx CoroutineDispatcher.
 */
package zendesk.talk.android.internal;

import kotlinx.coroutines.CoroutineDispatcher;

public interface CoroutinesDispatchers {
  CoroutineDispatcher a();

  CoroutineDispatcher b();

  CoroutineDispatcher c();
}
