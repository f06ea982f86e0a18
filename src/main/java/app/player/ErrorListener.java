/*
 * Receives player errors; returning true tells MediaPlayer the error was handled.
 */
package app.player;

public interface ErrorListener {
  boolean onError(MediaPlayerWrapper sizeCallback, int what, int extra);
}
