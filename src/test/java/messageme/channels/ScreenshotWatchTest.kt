/*
 * Checks both screenshot paths that tell Dart of a capture. On newer platforms it fires the
 * activity's registered capture callback by reflection. For older ones it feeds the content
 * observer image URIs whose add times fall just before and at the moment the watch began.
 */
package messageme.channels

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import one.aml.messageme.MainActivity
import one.aml.messageme.call
import one.aml.messageme.launch
import one.aml.messageme.sentToDart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenshotWatchTest {
    // What the system does on a screen capture: it calls the activity's capture observer.
    private fun MainActivity.captureScreen() {
        // Reads, by name, the framework's private capture handler and its observer from the
        // activity, and calls the observer as the system would.
        val handler = Activity::class.java.getDeclaredField("mScreenCaptureCallbackHandler")
            .apply { isAccessible = true }.get(this)
        val observer = handler.javaClass.getDeclaredField("mObserver")
            .apply { isAccessible = true }.get(handler)
        observer.javaClass.getMethod("onScreenCaptured").invoke(observer)
        // The callback's work is posted to the main looper, so the looper is drained before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCaptureReachesDartOnlyWhileWatched() {
        val activity = launch()
        activity.call("ui", "startScreenshotWatch")
        // Starting twice must not register twice: one capture gives exactly one onScreenshot.
        activity.call("ui", "startScreenshotWatch")
        activity.captureScreen()
        assertEquals(listOf("onScreenshot"), activity.sentToDart("ui"))
        activity.call("ui", "stopScreenshotWatch")
        activity.captureScreen()
        // After the watch stops, a capture sends nothing more.
        assertEquals(listOf("onScreenshot"), activity.sentToDart("ui"))
    }

    /** MediaStore's images, each id added at the second it stands for. */
    class Images : ContentProvider() {
        override fun onCreate() = true
        /**
         * Each query answers one row whose DATE_ADDED is the URI's last segment, so the test
         * chooses every image's add time through its URI.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATE_ADDED)).apply { addRow(arrayOf(uri.lastPathSegment!!.toLong())) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun theObserverReportsNewImagesAndPassesOverOlderOnes() {
        // Registers the test provider under MediaStore's authority, so the observer's query
        // reaches it.
        Robolectric.buildContentProvider(Images::class.java).create(MediaStore.AUTHORITY)
        val activity = launch()
        // The watch began at 1_700_000_000_500 ms, which the observer compares as 1_700_000_000 s.
        activity.screenshotWatchSinceMs = 1_700_000_000_500
        val observer = ScreenshotObserver(activity, Handler(Looper.getMainLooper()))
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // 1699999999 s is below 1700000000, so this image is passed over.
        observer.onChange(false, Uri.withAppendedPath(images, "1699999999"))
        assertEquals(emptyList<String>(), activity.sentToDart("ui"))
        // 1700000000 equals the start in seconds; the half second dropped by the division lets it
        // count as new.
        observer.onChange(false, Uri.withAppendedPath(images, "1700000000"))
        assertEquals(listOf("onScreenshot"), activity.sentToDart("ui"))
    }
}
