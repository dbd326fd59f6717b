/*
 * Turns an input video into an output file and reports whether that file is usable. transcode
 * probes the input with MediaMetadataRetriever and MediaExtractor. A clip that needs no downscale,
 * is at most 25 MiB, is H.264 or HEVC and whose path passes the ".mp4" or ".mov" check has its
 * samples copied into a new MP4 by MediaMuxer. Otherwise, on Android 12 or later, a
 * StartTransformTask is posted to the main thread and the caller blocks, for up to 30 minutes, on
 * a latch that TranscodeCallback releases. The cancelled flag, the transformer field and the
 * pending latch and result guarded by lock are shared with those tasks.
 */
package messageme.channels;

import tasks.IndexedTask;

import callbacks.ProgressCallback;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.transformer.Transformer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import z2.b0_2;

public abstract class VideoTranscoder {
    /**
     * Guards pendingLatch and pendingResult, which transcode publishes before posting the start
     * task and clears in its finally block.
     */
    public static final Object lock;
    public static final Handler mainHandler;
    /**
     * Latch of the transcode call currently waiting on the Transformer, or null when none is; set
     * and cleared only under lock together with pendingResult.
     */
    public static CountDownLatch pendingLatch;
    public static AtomicReference pendingResult;
    public static final ExecutorService executor;
    /**
     * Reset to false at the start of each transcode and set to true when its wait is interrupted;
     * the remux loops stop as soon as they see it, and a true value makes transcode return false
     * even after a successful export.
     */
    public static volatile boolean cancelled;
    /**
     * Cleared to null by TranscodeCallback when an export finishes or fails.
     */
    public static volatile Transformer transformer;

    static {
        executor = Executors.newSingleThreadExecutor(new TranscoderThreadFactory(1));
        mainHandler = new Handler(Looper.getMainLooper());
        lock = new Object();
    }

    /**
     * Returns true only when the file exists, is at least 16384 bytes, and the retriever reports a
     * duration above zero and a has-video value of "yes". Example: a 20000-byte file whose
     * duration reads "0" or is missing gives false; any exception while probing is logged and also
     * gives false.
     */
    public static boolean isUsableOutputVideo(String path) {
        File file = new File(path);
        if (!file.exists() || file.length() < 16384) {
            return false;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = 0;
            if (durationText != null) {
                // A non-numeric duration leaves durationMs at 0, which fails the check below.
                Long parsedDuration = StringsKt.toLongOrNull(durationText);
                if (parsedDuration != null) {
                    durationMs = parsedDuration.longValue();
                }
            }
            boolean hasVideo = Intrinsics.areEqual(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO), "yes");
            if (durationMs > 0) {
                if (hasVideo) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.w("UploadVideoTranscoder", "isUsableOutputVideo probe failed", e);
            return false;
        } finally {
            // Release failures are swallowed so they cannot replace the value already being
            // returned.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Maps a MediaFormat MIME type to a short codec name, for example "video/avc" to "h264" and
     * "audio/mp4a-latm" to "aac"; unlisted types are passed with '/' to S8.e_2.y0. mime must not
     * be null, since switching on a null String throws NullPointerException.
     */
    public static String mimeToCodec(String mime) {
        switch (mime) {
            case "audio/mpeg":
                return "mp3";
            case "audio/mp4a-latm":
                return "aac";
            case "audio/opus":
                return "opus";
            case "video/hevc":
                return "hevc";
            case "video/x-vnd.on2.vp8":
                return "vp8";
            case "video/x-vnd.on2.vp9":
                return "vp9";
            case "video/mp4v-es":
                return "mpeg4";
            case "video/avc":
                return "h264";
            default:
                return S8.e_2.y0(mime, '/');
        }
    }

    /**
     * Collects size, duration and rotation with the retriever, then codec names with the
     * extractor, in two independent passes; a failure in either is logged and leaves that pass's
     * values null, so callers must handle partial results.
     */
    public static ProbeResult probe(String inputPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Integer width = null;
        Integer durationMs = null;
        Integer height = null;
        int rotation = 0;
        try {
            mediaMetadataRetriever.setDataSource(inputPath);
            String widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (widthText != null) {
                width = StringsKt.toIntOrNull(widthText);
            }
            String heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (heightText != null) {
                height = StringsKt.toIntOrNull(heightText);
            }
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationText != null) {
                Long parsedDuration = StringsKt.toLongOrNull(durationText);
                if (parsedDuration != null) {
                    // The duration is parsed as a long and then narrowed to int milliseconds.
                    durationMs = parsedDuration.intValue();
                }
            }
            String rotationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationText != null) {
                Integer parsedRotation = StringsKt.toIntOrNull(rotationText);
                if (parsedRotation != null) {
                    rotation = parsedRotation.intValue();
                }
            }
        } catch (Exception e) {
            Log.w("UploadVideoTranscoder", "probe retriever failed for " + inputPath, e);
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        // Report the displayed size: a quarter turn swaps width and height
        if ((rotation == 90 || rotation == 270) && width != null && height != null) {
            Integer rotatedWidth = height;
            height = width;
            width = rotatedWidth;
        }
        // maxDimension is the longer displayed side, e.g. 1080x1920 gives 1920; it is null if
        // either side is missing or not positive.
        Integer maxDimension = (width == null || height == null || width.intValue() <= 0 || height.intValue() <= 0) ? null : Integer.valueOf(Math.max(width.intValue(), height.intValue()));
        MediaExtractor mediaExtractor = new MediaExtractor();
        String videoCodec = null;
        String audioCodec = null;
        try {
            try {
                mediaExtractor.setDataSource(inputPath);
                int trackCount = mediaExtractor.getTrackCount();
                for (int track = 0; track < trackCount; track++) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(track);
                    String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                    if (mime != null) {
                        // The null checks keep the codec of the first matching track of each kind;
                        // later tracks do not overwrite it.
                        if (S8.m_2.k0(mime, "video/", false) && videoCodec == null) {
                            videoCodec = mimeToCodec(mime);
                        } else if (S8.m_2.k0(mime, "audio/", false) && audioCodec == null) {
                            audioCodec = mimeToCodec(mime);
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("UploadVideoTranscoder", "probe extractor failed for " + inputPath, e);
            }
        } finally {
            mediaExtractor.release();
        }
        return new ProbeResult(width, height, maxDimension, durationMs, videoCodec, audioCodec);
    }

    /**
     * Returns the stored rotation in degrees, or 0 when it is absent, not an integer, or reading
     * fails.
     */
    public static int readRotation(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            String rotationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Integer parsedRotation = rotationText != null ? StringsKt.toIntOrNull(rotationText) : null;
            if (parsedRotation != null) {
                return parsedRotation.intValue();
            }
            return 0;
        } catch (Exception ignored) {
            return 0;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns true only when outputPath ends up holding a usable video and no cancel arrived. The
     * Transformer path blocks the calling thread while the main looper starts the export, so
     * calling this on the main thread would stall until the 30-minute wait expires.
     */
    public static boolean transcode(Context context, String inputPath, String outputPath, int maxShortSide, int targetBitrate, int targetFrameRate, ProgressCallback progress) {
        // Cleared first so a cancel from an earlier call does not stop this one.
        cancelled = false;
        ProbeResult probeResult = probe(inputPath);
        File inputFile = new File(inputPath);
        // A missing or empty input fails here before any output file is touched.
        if (!inputFile.exists() || inputFile.length() <= 0L) {
            return false;
        }
        Integer width = probeResult.width;
        Integer shortSide;
        if (width != null && probeResult.height != null) {
            shortSide = Math.min(width.intValue(), probeResult.height.intValue());
        } else {
            shortSide = null;
        }
        // An unknown size counts as needing a downscale. Example: maxShortSide 720 with a
        // 1920x1080 probe gives shortSide 1080, which exceeds 720, so the clip goes to the
        // Transformer path.
        boolean needsDownscale = shortSide == null || shortSide.intValue() > maxShortSide;
        // Small H.264/HEVC MP4 or MOV clips that already fit are copied into a new container without re-encoding
        if (!needsDownscale && inputFile.length() <= 26214400L) {
            String videoCodec = probeResult.videoCodec;
            if (videoCodec != null && (videoCodec.equals("h264") || videoCodec.equals("hevc") || videoCodec.equals("h265"))) {
                // Locale.ROOT keeps the extension check independent of the device language.
                String lowerPath = inputPath.toLowerCase(Locale.ROOT);
                if (S8.m_2.g0(lowerPath, ".mp4") || S8.m_2.g0(lowerPath, ".mov")) {
                    File outputFile = new File(outputPath);
                    File parentFile = outputFile.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    // Any old file is removed first so a failed run cannot leave stale output that
                    // would pass the usability check.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    MediaExtractor extractor = new MediaExtractor();
                    MediaMuxer muxer = null;
                    boolean copiedAll = false;
                    try {
                        extractor.setDataSource(inputPath);
                        // An input with no tracks skips the muxer and the call returns false.
                        int trackCount = extractor.getTrackCount();
                        if (trackCount > 0) {
                            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            // Rotation is read again and passed as an orientation hint so the
                            // copied clip keeps the source rotation.
                            int rotation = readRotation(inputPath);
                            if (rotation != 0) {
                                muxer.setOrientationHint(rotation);
                            }
                            // input track index -> muxer track index, -1 for skipped tracks
                            int[] trackMap = new int[trackCount];
                            for (int track = 0; track < trackCount; track++) {
                                trackMap[track] = -1;
                            }
                            int addedTracks = 0;
                            // Set when a cancel arrives while tracks are being added; the muxer is
                            // then never started.
                            boolean aborted = false;
                            for (int track = 0; track < trackCount; track++) {
                                if (cancelled) {
                                    aborted = true;
                                    break;
                                }
                                MediaFormat trackFormat = extractor.getTrackFormat(track);
                                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                                if (mime != null && (S8.m_2.k0(mime, "video/", false) || S8.m_2.k0(mime, "audio/", false))) {
                                    // Tracks must be added before muxer.start(). Only audio and
                                    // video tracks are kept, and only selected tracks give samples.
                                    trackMap[track] = muxer.addTrack(trackFormat);
                                    extractor.selectTrack(track);
                                    addedTracks++;
                                }
                            }
                            if (!aborted && addedTracks > 0) {
                                muxer.start();
                                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                // Every sample is read into this one 256 KiB buffer, which is
                                // reused for each write.
                                ByteBuffer buffer = ByteBuffer.allocate(262144);
                                // Progress here is coarse: 0.02 at start, 0.5 while copying and
                                // 1.0 at the end, since no duration-based fraction is computed.
                                progress.onProgress(0.02);
                                long samplesWritten = 0L;
                                long lastProgressAt = 0L;
                                // If cancelled becomes true the loop exits without setting
                                // copiedAll, so the call returns false.
                                while (!cancelled) {
                                    int sampleTrackIndex = extractor.getSampleTrackIndex();
                                    if (sampleTrackIndex >= 0) {
                                        int muxerTrack = trackMap[sampleTrackIndex];
                                        if (muxerTrack < 0) {
                                            extractor.advance();
                                            continue;
                                        }
                                        int sampleSize = extractor.readSampleData(buffer, 0);
                                        // A negative track index or sample size means no samples
                                        // remain and falls through to the end-of-input block.
                                        if (sampleSize >= 0) {
                                            info.offset = 0;
                                            info.size = sampleSize;
                                            info.presentationTimeUs = extractor.getSampleTime();
                                            info.flags = extractor.getSampleFlags();
                                            muxer.writeSampleData(muxerTrack, buffer, info);
                                            samplesWritten += 1L;
                                            extractor.advance();
                                            long now = System.currentTimeMillis();
                                            // progress is reported at most every 400 ms
                                            if (now - lastProgressAt >= 400L) {
                                                progress.onProgress(0.5);
                                                lastProgressAt = now;
                                            }
                                            continue;
                                        }
                                    }
                                    // end of input reached
                                    progress.onProgress(1.0);
                                    // A copy that wrote no samples counts as a failure and its
                                    // file is deleted.
                                    if (samplesWritten <= 0L) {
                                        Log.w("UploadVideoTranscoder", "remuxCopy wrote 0 samples");
                                        outputFile.delete();
                                    } else {
                                        copiedAll = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.w("UploadVideoTranscoder", "remuxCopy failed", e);
                        outputFile.delete();
                    } finally {
                        // stop is attempted even after failures so the muxer can finish the file;
                        // errors from stop or release are ignored because the result is already
                        // decided.
                        if (muxer != null) {
                            try {
                                muxer.stop();
                            } catch (Exception ignored) {
                            }
                            try {
                                muxer.release();
                            } catch (Exception ignored) {
                            }
                        }
                        extractor.release();
                    }
                    // the container is only complete once the muxer has been stopped
                    return copiedAll && isUsableOutputVideo(outputPath);
                }
            }
        }
        // The Transformer path needs API 31 or higher; below that the method returns false and
        // writes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Log.i("UploadVideoTranscoder", "Media3 Transformer needs Android 12; leaving this clip for ffmpeg");
            return false;
        }
        File outputFile = new File(outputPath);
        File parentFile = outputFile.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        if (outputFile.exists()) {
            outputFile.delete();
        }
        // Single-count latch released by TranscodeCallback; resultRef starts as false so a timeout
        // or a missing callback yields false.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference resultRef = new AtomicReference<>(Boolean.FALSE);
        b0_2 transformerState = new b0_2();
        AtomicBoolean finished = new AtomicBoolean(false);
        Ref.ObjectRef timeoutHolder = new Ref.ObjectRef();
        synchronized (lock) {
            // The latch and result are published under lock before the start task is posted.
            pendingLatch = latch;
            pendingResult = resultRef;
        }
        // the Transformer is started on the main thread; this thread waits for its callback
        mainHandler.post(new StartTransformTask(resultRef, latch, needsDownscale, maxShortSide, targetBitrate, context, targetFrameRate, inputPath, timeoutHolder, progress, outputPath, outputFile, finished, transformerState));
        try {
            // The boolean from await is ignored: after 30 minutes without a callback, resultRef
            // still holds its initial false unless a callback has set it.
            latch.await(30L, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // An interrupt marks the run cancelled and posts IndexedTask(2) to the main thread
            // before returning false.
            cancelled = true;
            mainHandler.post(new IndexedTask(2));
            return false;
        } finally {
            synchronized (lock) {
                // The pending fields are cleared only if they still refer to this call's latch, so
                // a newer call that replaced them keeps its entries.
                if (pendingLatch == latch) {
                    pendingLatch = null;
                    pendingResult = null;
                }
            }
        }
        // Example: an export that completes with usable output after cancelled was set still
        // returns false.
        return (Boolean) resultRef.get() && !cancelled;
    }
}
