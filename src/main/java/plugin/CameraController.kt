package plugin

import kotlinx.coroutines.CompletableDeferred

/**
 * Controls the camera. Whoever holds it completes [appForeground] when the app comes to the
 * foreground.
 */
class CameraController {
  val appForeground = CompletableDeferred<Unit>()
}
