package messageme.channels

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import one.aml.messageme.MainActivity

/**
 * Below API 34: watches MediaStore images and tells the Dart side, on the ui channel, of a changed
 * image that was added since the watch began. Older images are passed over.
 */
class ScreenshotObserver(val activity: MainActivity, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        if (uri == null) return
        activity.contentResolver.query(
            uri, arrayOf(MediaStore.Images.Media.DATE_ADDED), null, null, null
        )?.use { cursor ->
            // DATE_ADDED is in whole seconds, so the start is compared in seconds too.
            if (cursor.moveToFirst() &&
                cursor.getLong(0) >= activity.screenshotWatchSinceMs / 1000
            ) {
                activity.uiChannel.invokeMethod("onScreenshot", null)
            }
        }
    }
}
