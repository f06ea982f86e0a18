package app.player;

/**
 * The returned flag goes back to MediaPlayer as handled or unhandled.
 */
public interface InfoListener {
  boolean onInfo(SizeCallback sizeCallback, int what, int extra);
}
