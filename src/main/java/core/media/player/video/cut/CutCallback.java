package core.media.player.video.cut;

/**
 * Told by VideoCutter on the main thread: progress from 0 to 1 while the span is copied, then the
 * saved file's path, or null when the cut failed or was cancelled.
 */
public interface CutCallback {
    void onCutProgress(float progress);

    void onCutFinished(String file);
}
