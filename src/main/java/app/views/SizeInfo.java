/*
 * Mutable width and height pair that also carries a flag and a drawable. Equality depends only on
 * width and height.
 */
package app.views;

import android.graphics.drawable.Drawable;

public final class SizeInfo {
	public int height;
	public int width;

	public int flag;

	public Drawable drawable;

	public SizeInfo(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public final boolean equals(Object o) {
		boolean equal = true;
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		SizeInfo size = (SizeInfo) o;

		// The ints are widened to float for comparison. Flag and drawable are ignored, so 100×200
		// equals 100×200 whatever drawables the two hold.
		if (Float.compare(size.width, width) != 0) {
			equal = false;
		} else if (Float.compare(size.height, height) != 0) {
			equal = false;
		}
		
		return equal;
	}
}
