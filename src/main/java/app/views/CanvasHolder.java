/*
 * Plain mutable grouping of a bitmap, a canvas and a scale value.
 */
package app.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class CanvasHolder {
	public float scale;
	public Canvas canvas;
	public Bitmap bitmap;
}
