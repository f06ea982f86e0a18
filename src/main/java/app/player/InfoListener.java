/*
 * Receives player info codes; the boolean answer is passed back to MediaPlayer.
 */
package app.player;

public interface InfoListener {
  boolean onInfo(MediaPlayerWrapper sizeCallback, int what, int extra);
}
