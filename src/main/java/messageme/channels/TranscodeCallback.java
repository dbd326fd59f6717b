/*
 * Ends one waiting transcode by recording the Media3 Transformer outcome. On error or completion
 * it sets the shared finished flag and removes any pending timeout Runnable from
 * VideoTranscoder.mainHandler. It then clears VideoTranscoder.transformer, stores the boolean
 * result in resultRef and counts down the latch that VideoTranscoder.transcode awaits. The flag,
 * holder, reference and latch are created by transcode and shared with the task that starts the
 * export.
 */
package messageme.channels;

import callbacks.ProgressCallback;

import android.util.Log;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import kotlin.jvm.internal.Ref;

import util.StringBuilders;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Records the Transformer outcome and releases the thread waiting in {@link VideoTranscoder#transcode}. */
public final class TranscodeCallback implements Transformer.Listener {
    public final AtomicBoolean finished;
    /**
     * Its element holds the timeout Runnable, or null when none was set; it is read only to remove
     * that Runnable so it cannot run after the export ended.
     */
    public final Ref.ObjectRef timeoutHolder;
    public final ProgressCallback progress;
    public final String outputPath;
    public final File outputFile;
    public final AtomicReference resultRef;
    public final CountDownLatch latch;

    public TranscodeCallback(AtomicBoolean finished, Ref.ObjectRef timeoutHolder, ProgressCallback progress, String outputPath, File outputFile, AtomicReference resultRef, CountDownLatch latch) {
        this.finished = finished;
        this.timeoutHolder = timeoutHolder;
        this.progress = progress;
        this.outputPath = outputPath;
        this.outputFile = outputFile;
        this.resultRef = resultRef;
        this.latch = latch;
    }

    @Override
    public final void onError(Composition composition, ExportResult result, ExportException exception) {
        // Setting finished first lets other holders of this flag see that the export is over.
        this.finished.set(true);
        Runnable runnable = (Runnable) this.timeoutHolder.element;
        if (runnable != null) {
            VideoTranscoder.mainHandler.removeCallbacks(runnable);
        }
        VideoTranscoder.transformer = null;
        Log.w("UploadVideoTranscoder", "Transformer error: " + exception.getMessage(), exception);
        // A failed export's partial file is removed so nothing later mistakes it for output.
        this.outputFile.delete();
        this.resultRef.set(Boolean.FALSE);
        // resultRef is written before the countdown so the waiting thread reads the final value
        // once await returns.
        this.latch.countDown();
    }

    @Override
    public final void onCompleted(Composition composition, ExportResult result) {
        this.finished.set(true);
        Runnable runnable = (Runnable) this.timeoutHolder.element;
        if (runnable != null) {
            VideoTranscoder.mainHandler.removeCallbacks(runnable);
        }
        VideoTranscoder.transformer = null;
        // Progress is forced to 1.0 even if the output then fails the check below.
        this.progress.onProgress(1.0d);
        // Completion alone is not trusted: the file must pass the size, duration and video-track
        // checks, else it is deleted and false is stored.
        boolean usable = VideoTranscoder.isUsableOutputVideo(this.outputPath);
        if (!usable) {
            long length = this.outputFile.length();
            long durationMs = result.durationMs;
            StringBuilder message = StringBuilders.create(length, "Transformer finished but output unusable (bytes=", ", durationMs=");
            message.append(durationMs);
            message.append(")");
            Log.w("UploadVideoTranscoder", message.toString());
            this.outputFile.delete();
        }
        this.resultRef.set(usable);
        this.latch.countDown();
    }
}
