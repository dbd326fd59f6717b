/*
 * Waits for the controller's foreground signal, then pauses two more seconds.
 */
package plugin

import kotlinx.coroutines.delay

internal suspend fun cameraWarmup(owner: CameraController) {
  val appForeground = owner.appForeground
  appForeground.await()
  delay(2_000)
}
