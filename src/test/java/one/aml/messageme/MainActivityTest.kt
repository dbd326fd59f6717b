/*
 * Covers the activity's own channel answers: the secure window flag, the SDK level, looking up
 * installed packages, the launch link and the fallback for unknown methods. Each test starts a
 * fresh activity and calls it as the Dart side would.
 */
package one.aml.messageme

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setSecure acts on FLAG_SECURE in the window attributes, which this reads back.
     */
    private fun MainActivity.isSecure() =
        window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    @Test
    fun setSecureSetsAndClearsTheFlag() {
        val activity = launch()
        assertTrue(activity.call("ui", "setSecure", mapOf("enabled" to true)).answered)
        assertTrue(activity.isSecure())
        activity.call("ui", "setSecure", mapOf("enabled" to false))
        assertFalse(activity.isSecure())
        // With no enabled argument the flag is set, so a missing value counts as true.
        activity.call("ui", "setSecure")
        assertTrue(activity.isSecure())
    }

    @Test
    fun getSdkIntAnswersTheSdkLevel() {
        val answer = launch().call("native", "getSdkInt")
        println("MainActivity answered getSdkInt on messageme/native: ${answer.value}")
        assertEquals(Build.VERSION.SDK_INT, answer.value)
    }

    @Test
    fun isPackageInstalledLooksThePackageUp() {
        val activity = launch()
        shadowOf(activity.packageManager)
            .installPackage(PackageInfo().apply { packageName = "one.aml.store" })
        assertEquals(true, activity.call("native", "isPackageInstalled", mapOf("packageName" to "one.aml.store")).value)
        assertEquals(false, activity.call("native", "isPackageInstalled", mapOf("packageName" to "com.aml.none")).value)
        // An empty package name is not found, so the lookup answers false.
        assertEquals(false, activity.call("native", "isPackageInstalled", mapOf("packageName" to "")).value)
    }

    @Test
    fun getInitialLinkAnswersTheLaunchLinkOnce() {
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://aml.one/c/42")))
        // onCreate keeps the launch intent's data string; the first call answers it, the second
        // answers but with null.
        assertEquals("https://aml.one/c/42", activity.call("share", "getInitialLink").value)
        val again = activity.call("share", "getInitialLink")
        assertTrue(again.answered)
        assertNull(again.value)
    }

    @Test
    fun everyChannelAnswersAnUnknownMethodWithNotImplemented() {
        val activity = launch()
        // All eight channels in CHANNELS are tried, so each handler id answers an unknown method
        // with notImplemented.
        for (channel in MainActivity.CHANNELS) {
            assertTrue(channel, activity.call(channel, "noSuchMethod").notImplemented)
        }
    }
}
