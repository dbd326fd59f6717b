package one.aml.messageme

import android.os.Looper
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the Dart side got back for one call. */
class Answer : MethodChannel.Result {
    var answered = false
    var value: Any? = null
    var errorCode: String? = null
    var notImplemented = false

    override fun success(result: Any?) {
        answered = true
        value = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answered = true
        this.errorCode = errorCode
    }

    override fun notImplemented() {
        answered = true
        notImplemented = true
    }
}

fun launch(intent: android.content.Intent? = null): MainActivity {
    // FileProvider keeps each authority's paths for the process, but every test has a data
    // folder of its own.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .let { (it.get(null) as MutableMap<*, *>).clear() }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Delivers a call on a channel as the Dart side would, and runs the main thread until idle. */
fun MainActivity.call(channel: String, method: String, args: Map<String, Any?>? = null): Answer {
    val answer = Answer()
    flutterEngine.dartExecutor.deliver("messageme/$channel", MethodCall(method, args), answer)
    shadowOf(Looper.getMainLooper()).idle()
    return answer
}

/** The calls that the app sent to Dart on a channel. */
fun MainActivity.sentToDart(channel: String): List<String> =
    flutterEngine.dartExecutor.sentToDart["messageme/$channel"].orEmpty().map { it.method }
