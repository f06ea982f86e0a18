/*
 * Runs a cut on a background thread and reports back through posts to the main looper. start
 * claims the process-wide flag, runs cut, deletes the target file on any failure, clears the flag
 * and then posts the result. cut picks the audio and video tracks, seeks to the sync sample at or
 * before the start, and copies interleaved samples with their timestamps shifted to begin at zero.
 * It stops at the first sample past the end, at end of stream, or when cancelled.
 */
package core.media.player.video.cut;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Copies the span [start, end] (milliseconds) of a video into a new MP4 file without re-encoding:
 * every audio and video track is read with MediaExtractor from the key frame at or before start and
 * written with MediaMuxer. Only one cut runs at a time; progress and the result go to the callback
 * on the main thread.
 */
public final class VideoCutter {
    /**
     * Static, so every VideoCutter instance shares it; isCutting reads the same flag.
     */
    private static final AtomicBoolean cutting = new AtomicBoolean(false);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public static boolean isCutting() {
        return cutting.get();
    }

    public void start(Activity activity, final MediaItem item, final String savePath, final long start, final long end, final CutCallback callback) {
        // The atomic check-and-set refuses a second cut while one runs; the refused call returns
        // without ever calling its callback.
        if (!cutting.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    if (cut(item.title, savePath, start, end, callback)) {
                        result = savePath;
                    }
                } catch (Exception e) {
                    Log.e("VideoCutter", "cut failed", e);
                }
                // result stays null on an exception, a cancel or a span with no samples, and the
                // target is then deleted so no partial file is left.
                if (result == null) {
                    new File(savePath).delete();
                }
                // Cleared before the result is posted, so a callback that starts a new cut is not
                // refused.
                cutting.set(false);
                final String file = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCutFinished(file);
                    }
                });
            }
        }, "VideoCutter").start();
    }

    /** Stops a running cut; its partial file is deleted and the callback gets null. */
    public void cancel() {
        cancelled = true;
    }

    private boolean cut(String source, String target, long startMs, long endMs, final CutCallback callback) throws Exception {
        File parent = new File(target).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps extractor track index to muxer track index; -1 marks tracks that are not
            // copied, and their samples are skipped in the loop.
            int[] trackMap = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        // The buffer must hold the largest sample, so it starts at 1 MiB and grows
                        // to any track's declared maximum input size.
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (mime.startsWith("video/") && format.containsKey("rotation-degrees")) {
                        muxer.setOrientationHint(format.getInteger("rotation-degrees"));
                    }
                }
            }
            long startUs = startMs * 1000;
            long endUs = endMs * 1000;
            // The output must begin on a key frame, so earlier samples are copied too: with a
            // start of 5000 ms and a key frame at 4000 ms, copying begins at 4000 ms.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Tracks and the orientation hint must be set before start; started records whether
            // stop may be called.
            muxer.start();
            started = true;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            float lastProgress = 0f;
            while (!cancelled) {
                info.offset = 0;
                // A negative size means the extractor has reached end of stream.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long timeUs = extractor.getSampleTime();
                if (timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // With the first sample at 4,000,000 µs, a sample at 4,500,000 µs is written
                    // at 500,000 µs.
                    info.presentationTimeUs = timeUs - firstUs;
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                // For a span of 5000 to 15000 ms, a sample at 10,000,000 µs gives 0.5. Samples
                // from before start clamp to 0, and an empty or reversed span gives 1.
                final float progress = endUs > startUs ? Math.max(0f, Math.min(1f, (timeUs - startUs) / (float) (endUs - startUs))) : 1f;
                // reported in steps of one percent, not for every sample
                if (progress - lastProgress < 0.01f) {
                    // Advancing before continue is needed, or the loop would read the same sample
                    // again forever.
                    extractor.advance();
                    continue;
                }
                lastProgress = progress;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCutProgress(progress);
                    }
                });
                extractor.advance();
            }
            // False when cancelled or when no sample was read (a start past the video's end);
            // start then deletes the file.
            return !cancelled && firstUs >= 0;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    if (started) {
                        muxer.stop();
                    }
                } catch (IllegalStateException e) {
                    Log.e("VideoCutter", "muxer stop failed", e);
                    // Rethrowing from finally replaces the return value, so start reports a failed
                    // stop as a failed cut; the inner finally still releases the muxer.
                    throw e;
                } finally {
                    muxer.release();
                }
            }
        }
    }
}
