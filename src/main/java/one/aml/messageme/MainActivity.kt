package one.aml.messageme

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import messageme.channels.NativeMethodHandler
import messageme.channels.ScreenshotCallback
import messageme.channels.ScreenshotObserver

/**
 * The app's start. Its Flutter engine reaches the platform through eight method channels, each
 * answered by a NativeMethodHandler whose id is the channel's place in [CHANNELS].
 */
class MainActivity : FlutterActivity() {
    val TAG = "MessageMe"

    // Work that must stay off the main thread, such as reading the clipboard image.
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // The link the activity was launched with, handed to Dart once.
    var pendingInitialLink: String? = null

    // Set by the ui channel's screenshot watch; read by ScreenshotCallback and ScreenshotObserver.
    var screenshotWatchSinceMs = 0L
    var screenCaptureCallback: ScreenshotCallback? = null
    var screenshotObserver: ScreenshotObserver? = null
    lateinit var uiChannel: MethodChannel

    // Audio changes that the native and capture-audio channels made and must undo.
    var readAloudSpeakerEngaged = false
    var silentCaptureMuted = false
    var silentCaptureUserMuted = emptyList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        pendingInitialLink = intent?.data?.toString()
        keepDirectShareTarget(intent)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        keepDirectShareTarget(intent)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        CHANNELS.forEachIndexed { id, name ->
            val channel = MethodChannel(flutterEngine.dartExecutor, "messageme/$name")
            channel.setMethodCallHandler(NativeMethodHandler(this, id))
            if (id == 0) uiChannel = channel
        }
    }

    // A direct share shortcut starts this activity with its target; the direct share channel's
    // consumePendingTarget hands it to Dart.
    private fun keepDirectShareTarget(intent: Intent?) {
        val id = intent?.getStringExtra("messageme_direct_share_id") ?: return
        getSharedPreferences("messageme_direct_share", 0).edit()
            .putString("pending_id", id)
            .putString("pending_title", intent.getStringExtra("messageme_direct_share_title"))
            .apply()
    }

    fun isPackageInstalled(packageName: String): Boolean =
        try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun unregisterScreenshotWatch() {
        screenCaptureCallback?.let { unregisterScreenCaptureCallback(it) }
        screenCaptureCallback = null
        screenshotObserver?.let { contentResolver.unregisterContentObserver(it) }
        screenshotObserver = null
    }

    /** Runs on [executor]: answers the clipboard image's bytes, or null, on the main thread. */
    fun getClipboardImage(result: MethodChannel.Result) {
        val bytes = try {
            val clip = (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            val uri = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).uri else null
            if (uri != null && contentResolver.getType(uri)?.startsWith("image/") == true) {
                contentResolver.openInputStream(uri)?.use { it.readBytes() }
            } else {
                null
            }
        } catch (e: Exception) {
            Log.w(TAG, "getClipboardImage failed", e)
            null
        }
        runOnUiThread { result.success(bytes) }
    }

    companion object {
        // In the order of NativeMethodHandler's ids, 0 to 7.
        val CHANNELS = listOf(
            "ui", "notification", "report", "direct_share",
            "native", "clipboard", "share", "capture_audio"
        )
    }
}
