package plugin

import graph.GraphContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import threading.Threads

/**
 * Lets callers wait, with a timeout, for a signal. Each waiting call registers a deferred in
 * [pending] for as long as it waits. Closing cancels the waiter's scope.
 */
class TimedSignalWaiter(
  context: GraphContext,
  resourceKey: String,
) : AutoCloseable {

  // Deferreds of the calls that are currently waiting.
  val pending = CopyOnWriteArrayList<CompletableDeferred<Unit>>()

  // Runs on the context's dispatcher, as a child of the context's job.
  val scope: CoroutineScope =
    CoroutineScope(
      (context.threads as Threads).dispatcher + Job(context.parentJob),
    )

  init {
    // The observer runs in this waiter's scope, so close() also stops it.
    scope.launch { context.observeSignals(resourceKey, this@TimedSignalWaiter) }
  }

  /**
   * Returns true if the signal arrives within ms milliseconds, false on timeout.
   */
  suspend fun awaitWithTimeout(ms: Long): Boolean {
    val sig = CompletableDeferred<Unit>()
    // Registered before waiting starts, so a signal that completes the pending deferreds at any
    // point during the wait reaches this call.
    pending.add(sig)
    return try {
      // withTimeoutOrNull yields null only on timeout.
      withTimeoutOrNull(ms) { sig.await() } != null
    } finally {
      // Removed also when the calling coroutine is cancelled while it waits.
      pending.remove(sig)
    }
  }

  override fun close() {
    scope.cancel()
  }
}
