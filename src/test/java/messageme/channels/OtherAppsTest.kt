/*
 * Checks the native calls that hand work to other apps: giving a song file to the music app, and
 * opening the store at its updates page or at one listing. Each call answers false, and starts
 * nothing, when the app is missing or the input is refused.
 */
package messageme.channels

import android.content.Intent
import android.content.pm.PackageInfo
import java.io.File
import one.aml.messageme.MainActivity
import one.aml.messageme.call
import one.aml.messageme.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherAppsTest {
    private fun MainActivity.install(name: String) =
        shadowOf(packageManager).installPackage(PackageInfo().apply { packageName = name })

    @Test
    fun openMmSongHandsACopyToMusicMaker() {
        val activity = launch()
        val song = File(activity.filesDir, "tune.mmSong").apply { writeText("song recipe") }
        // The music app is not installed yet, so the call answers false.
        assertEquals(false, activity.call("native", "openMmSong", mapOf("path" to song.path)).value)
        activity.install("com.aml.music_maker")
        // With the app installed but the file missing, the call still answers false and starts
        // nothing.
        assertEquals(false, activity.call("native", "openMmSong", mapOf("path" to song.path + ".gone")).value)
        assertNull(shadowOf(activity).nextStartedActivity)

        assertEquals(true, activity.call("native", "openMmSong", mapOf("path" to song.path)).value)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.aml.music_maker.MainActivity", started.component!!.className)
        assertEquals("one.aml.messageme.fileprovider", started.data!!.authority)
        // The music app gets a content URI from this app's FileProvider with read permission
        // granted, and reading through that URI gives back the song's text.
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("song recipe", activity.contentResolver.openInputStream(started.data!!)!!.use { it.reader().readText() })
    }

    @Test
    fun openAmlOneStoreOpensUpdatesOrAValidListing() {
        val activity = launch()
        assertEquals(false, activity.call("native", "openAmlOneStore", mapOf("openUpdates" to true)).value)
        activity.install("one.aml.store")
        assertEquals(true, activity.call("native", "openAmlOneStore", mapOf("openUpdates" to true)).value)
        assertEquals("amlone://updates", shadowOf(activity).nextStartedActivity.dataString)
        // The listing id is trimmed and lower-cased before it goes into the link, and the intent
        // is aimed at the store's package.
        assertEquals(true, activity.call("native", "openAmlOneStore", mapOf("listingId" to " My-App ")).value)
        val listing = shadowOf(activity).nextStartedActivity
        assertEquals("amlone://app/my-app", listing.dataString)
        assertEquals("one.aml.store", listing.`package`)
        // An id with an underscore is refused, so nothing is started and the call answers false.
        assertEquals(false, activity.call("native", "openAmlOneStore", mapOf("listingId" to "my_app")).value)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
