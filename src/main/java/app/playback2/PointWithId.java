/*
 * Immutable holder pairing an index with a starting x and y coordinate.
 */
package app.playback2;

public final class PointWithId {
	public final float startX;
	public final float startY;
	public final int index;
	
	public PointWithId(final int index, final float startX, final float startY) {
		this.startX = startX;
		this.startY = startY;
		this.index = index;
	}
}
