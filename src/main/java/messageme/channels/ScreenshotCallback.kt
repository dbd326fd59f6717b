package messageme.channels

import android.app.Activity
import one.aml.messageme.MainActivity

/**
 * API 34 and later: the system reports each screen capture of the activity, and the Dart side
 * hears of it on the ui channel.
 */
class ScreenshotCallback(val activity: MainActivity) : Activity.ScreenCaptureCallback {
    override fun onScreenCaptured() {
        activity.uiChannel.invokeMethod("onScreenshot", null)
    }
}
