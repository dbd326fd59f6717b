/*
 * Checks two suspending helpers under runTest's virtual clock: that awaitSignal waits for a
 * CompletableDeferred and rethrows its failure, and that cameraWarmup waits for the controller's
 * appForeground signal and then runs for two more seconds.
 */
package plugin

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class CoroutinesTest {
    @Test
    fun awaitSignalReturnsWhenTheSignalCompletesAndRethrowsItsFailure() = runTest {
        val signal = CompletableDeferred<Unit>()
        val waiting = async { awaitSignal(signal) }
        // runCurrent runs the async body until it suspends, so the isCompleted check sees it
        // really waiting.
        runCurrent()
        assertFalse(waiting.isCompleted)
        signal.complete(Unit)
        waiting.await()

        val failing = CompletableDeferred<Unit>()
        // The signal has already failed before awaitSignal is called.
        failing.completeExceptionally(IllegalStateException("camera closed"))
        assertTrue(runCatching { awaitSignal(failing) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun cameraWarmupEndsTwoSecondsAfterTheAppComesToTheForeground() = runTest {
        val controller = CameraController()
        val warmup = launch { cameraWarmup(controller) }
        // Ten virtual seconds without foreground still leave it running, so the two seconds count
        // from completion.
        advanceTimeBy(10_000)
        assertTrue(warmup.isActive)
        controller.appForeground.complete(Unit)
        advanceTimeBy(1_999)
        assertTrue(warmup.isActive)
        // 1,999 plus 2 makes 2,001 ms, just past the two-second mark.
        advanceTimeBy(2)
        assertTrue(warmup.isCompleted)
    }
}
