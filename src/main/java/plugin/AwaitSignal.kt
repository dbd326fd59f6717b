/*
 * Suspends the caller until the given deferred completes, with no timeout of its own.
 */
package plugin

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitSignal(signal: CompletableDeferred<Unit>) {
  signal.await()
}
