/*
 * A Future that also takes listeners, each paired with the Executor to run it on.
 */
package app.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V>
{
  void addListener(Runnable listener, Executor executor);
}
