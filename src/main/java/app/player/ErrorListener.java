package app.player;

/**
 * The returned flag goes back to MediaPlayer as handled or unhandled.
 */
public interface ErrorListener {
  boolean onError(SizeCallback sizeCallback, int what, int extra);
}
