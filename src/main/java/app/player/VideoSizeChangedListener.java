/*
 * Receives a new video size; the forwarder always passes 1 for the last two values.
 */
package app.player;

public interface VideoSizeChangedListener {
  void onVideoSizeChanged(MediaPlayerWrapper sizeCallback, int width, int height, int val, int val1);
}
