/*
 * Receives buffering progress from a MediaPlayerWrapper as the platform's percent value.
 */
package app.player;

public interface BufferingUpdateListener {
  void onBufferingUpdate(MediaPlayerWrapper sizeCallback, int val);
}
