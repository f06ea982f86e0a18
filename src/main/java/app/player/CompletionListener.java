/*
 * Notified when a MediaPlayerWrapper's player reaches the end of playback.
 */
package app.player;

public interface CompletionListener {
  void onCompletion(MediaPlayerWrapper sizeCallback);
}
