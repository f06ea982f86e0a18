/*
 * Base for loaders that turn a LoadRequest into a Bitmap while watching a shared cancel flag.
 * decode maps the request's scheme to a TypedBitmapLoader type, then applies the request's
 * transformation to a non-null result. configureOptions is called between a decode that reads only
 * the bounds and the real decode, and chooses a power-of-two sample size and the output settings.
 */
package image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util2.ThreadSafeFlag;
import request.LoadRequest;

public abstract class BitmapLoader {
	public abstract Bitmap load(Application app, LoadRequest request, ThreadSafeFlag cancel);

	/**
	 * Loads with the loader the request's scheme names ("assets", "content", "file"; any other
	 * scheme is taken as a url), then runs the request's transformation, unless cancelled.
	 */
	public static Bitmap decode(Application app, LoadRequest request, ThreadSafeFlag cancel) {
		int type;
		if ("assets".equals(request.scheme)) {
			type = 0;
		} else if ("content".equals(request.scheme)) {
			type = 1;
		} else if ("file".equals(request.scheme)) {
			type = 4;
		} else {
			// decode never selects types 2, 3 or 5; only direct construction of TypedBitmapLoader
			// reaches them.
			type = -1;
		}
		Bitmap bitmap = new TypedBitmapLoader(type).load(app, request, cancel);
		if (bitmap != null && request.transformation != null && !cancel.isSet()) {
			bitmap = request.transformation.transform(bitmap, request);
		}
		return bitmap;
	}

	public static void configureOptions(BitmapFactory.Options opts, LoadRequest request) {
		int originalWidth;
		int originalHeight;
		// A -1 in either dimension means no target size, so the sample size stays 1 and the image
		// decodes at full size.
		if (request.width != -1 && request.height != -1) {
			// For 90 or 270 degree rotations, width and height are swapped so the ratios are
			// measured against the displayed orientation.
			if (request.getRotationDegrees() % 180 == 0) {
				originalWidth = opts.outWidth;
				originalHeight = opts.outHeight;
			} else {//宽高颠倒
				originalWidth = opts.outHeight;
				originalHeight = opts.outWidth;
			}
			int scaleWidth = request.width;
			int scaleHeight = request.height;
			float widthRatio = originalWidth * 1.0f / scaleWidth;
			float heightRatio = originalHeight * 1.0f / scaleHeight;

			// Example: 4000x3000 to a 1000x1000 target gives ratios 4.0 and 3.0. Type 0 takes the
			// smaller, 3, then the power of two 2. Type 1 averages to 3.5 and rounds to 4. Other
			// types take the larger, 4. A ratio below 1 gives highestOneBit 0, which is raised to
			// 1.
			if (request.scaleType == 0) {
				int ratio = (int) Math.min(widthRatio, heightRatio);
				opts.inSampleSize = Math.max(1, Integer.highestOneBit(ratio));//取2幂值
			} else if (request.scaleType == 1) {
				float ratio = Math.round((widthRatio + heightRatio) / 2.0f);
				opts.inSampleSize = Math.max(1, Integer.highestOneBit((int) ratio));//取2幂值
			} else {
				int ratio = Math.max(Math.round(widthRatio), Math.round(heightRatio));//大于1进行缩放，小于1不缩放，所以取大的值
				opts.inSampleSize = Math.max(1, Integer.highestOneBit(ratio));//2 的次方值
			}
		} else {
			opts.inSampleSize = 1;
		}
		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inDither = false;
		opts.inPreferredConfig = request.config;
		opts.inMutable = false;
	}
}
