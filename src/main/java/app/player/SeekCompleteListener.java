/*
 * Notified when a MediaPlayerWrapper's player finishes a seek.
 */
package app.player;

public interface SeekCompleteListener {
  void onSeekComplete(MediaPlayerWrapper sizeCallback);
}
