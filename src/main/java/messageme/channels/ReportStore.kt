package messageme.channels

import android.content.Context
import java.io.File

/**
 * Reports wait as files in the app's storage until the Dart side drains them.
 */
object ReportStore {
    /** Answers the text of each waiting report, oldest name first, and removes them. */
    fun drainPending(context: Context): List<String> {
        val files = File(context.filesDir, "pending_reports").listFiles()?.sortedBy { it.name }
        return files.orEmpty().filter { it.isFile }.map { file ->
            file.readText().also { file.delete() }
        }
    }
}
