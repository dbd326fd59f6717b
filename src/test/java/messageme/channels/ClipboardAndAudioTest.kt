/*
 * Drives the clipboard, native and capture_audio channels through MainActivity under Robolectric
 * and checks the answers against the system services. The clipboard cases cover an image URI,
 * HTML, plain text and an empty clip. The audio cases check that forcing the speaker is undone,
 * and that a restore unmutes only the streams the capture itself muted.
 */
package messageme.channels

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.core.content.FileProvider
import java.io.File
import one.aml.messageme.MainActivity
import one.aml.messageme.call
import one.aml.messageme.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClipboardAndAudioTest {
    /**
     * getImage is answered on the activity's single-thread executor and posted back to the main
     * thread, so the helper waits for that queued work by submitting an empty task behind it, then
     * drains the main looper before reading the answer.
     */
    private fun MainActivity.getImage(): Any? {
        val answer = call("clipboard", "getImage")
        executor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answer.answered)
        return answer.value
    }

    @Test
    fun clipboardAnswersImageHtmlAndText() {
        val activity = launch()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The image is compared byte for byte, so its content needs no valid format.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        val file = File(activity.cacheDir, "clip.png").apply { writeBytes(png) }
        // A FileProvider URI gives the clip a content URI whose type the resolver reports as an
        // image, and getClipboardImage checks that type before it reads any bytes.
        val uri = FileProvider.getUriForFile(activity, "one.aml.messageme.fileprovider", file)
        clipboard.setPrimaryClip(ClipData.newUri(activity.contentResolver, "image", uri))
        assertArrayEquals(png, activity.getImage() as ByteArray)
        assertEquals(mapOf("hasClip" to true, "hasImage" to true, "hasText" to false),
            (activity.call("clipboard", "peek").value as Map<*, *>) - "sequence")
        assertNull(activity.call("clipboard", "getHtml").value)

        clipboard.setPrimaryClip(ClipData.newHtmlText("html", "hi", "<b>hi</b>"))
        assertEquals("<b>hi</b>", activity.call("clipboard", "getHtml").value)
        // An HTML clip carries no URI, so getImage answers null.
        assertNull(activity.getImage())
        assertEquals(true, (activity.call("clipboard", "peek").value as Map<*, *>)["hasText"])

        clipboard.setPrimaryClip(ClipData.newPlainText("text", "hi"))
        assertNull(activity.call("clipboard", "getHtml").value)
        assertNull(activity.getImage())

        clipboard.clearPrimaryClip()
        // With no clip, peek answers hasClip alone, without the other flags.
        assertEquals(mapOf("hasClip" to false), activity.call("clipboard", "peek").value)
        assertNull(activity.getImage())
        assertNull(activity.call("clipboard", "getHtml").value)
    }

    @Test
    fun readAloudForceSpeakerIsUndone() {
        val activity = launch()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        activity.call("native", "setReadAloudForceSpeaker", mapOf("force" to true))
        // Forcing the speaker switches to communication mode with the speakerphone on; turning it
        // off brings back normal mode with the speaker off.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertTrue(audio.isSpeakerphoneOn)
        activity.call("native", "setReadAloudForceSpeaker", mapOf("force" to false))
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertFalse(audio.isSpeakerphoneOn)
    }

    @Test
    fun silentCaptureMutesAndRestoreUnmutesOnlyWhatItMuted() {
        val activity = launch()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streams = listOf(AudioManager.STREAM_SYSTEM, AudioManager.STREAM_NOTIFICATION)
        activity.call("capture_audio", "prepareSilentCapture")
        assertEquals(listOf(true, true), streams.map { audio.isStreamMute(it) })
        activity.call("capture_audio", "restoreCaptureAudio")
        assertEquals(listOf(false, false), streams.map { audio.isStreamMute(it) })

        // The user mutes the system stream while no capture is pending, so the next restore must
        // leave that mute in place.
        audio.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0)
        activity.call("capture_audio", "restoreCaptureAudio")
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM))

        // The user's own mute outlasts the capture, and a second prepare keeps the first record.
        activity.call("capture_audio", "prepareSilentCapture")
        activity.call("capture_audio", "prepareSilentCapture")
        activity.call("capture_audio", "restoreCaptureAudio")
        // The system stream was already muted before the first prepare, so it was never recorded
        // and stays muted, while the notification stream, which the capture muted, is unmuted.
        assertEquals(listOf(true, false), streams.map { audio.isStreamMute(it) })
    }
}
