/*
 * Notified when a MediaPlayerWrapper's player has finished preparing.
 */
package app.player;

public interface PreparedListener {
  void onPrepared(MediaPlayerWrapper sizeCallback);
}
