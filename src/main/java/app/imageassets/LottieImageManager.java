/*
 * Holds the image assets for a Lottie drawable together with a base folder for image paths, and
 * swaps bitmaps into assets by key under one shared lock. The constructor adds a trailing slash to
 * the base path. It keeps the given asset map and the view's Context only when the callback is a
 * View; otherwise it uses an empty map and no Context.
 */
package app.imageassets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.LottieImageAsset;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.utils.Logger;

public final class LottieImageManager {
	public final Context											context;
	public final Map<String , LottieImageAsset> imageAssets;
	public String																baseUrl;

	public static final Object								LOCK = new Object();

	public LottieImageManager(Drawable.Callback callback , String baseUrl , Map<String, LottieImageAsset> imageAssets) {
		this.baseUrl = baseUrl;
		boolean isEmpty = baseUrl == null ? true : baseUrl.isEmpty();
		// "images" becomes "images/", so file names can be appended directly; a null or empty path
		// is left as it is.
		if (! isEmpty && (baseUrl.charAt(baseUrl.length() - 1) != '/')) {
			this.baseUrl = baseUrl.concat("/");
		}
		if (! (callback instanceof View)) {
			Logger.warning("LottieDrawable must be inside of a view for images to work.");
			this.imageAssets = new HashMap<>();
			this.context = null;
		} else {
			this.context = ((View) callback).getContext();
			this.imageAssets = imageAssets;
		}
	}

	public final void updateBitmap(String key , Bitmap bitmap) {
		synchronized (LOCK) {
			// The key must name an asset present in imageAssets.
			imageAssets.get(key).setBitmap(bitmap);
		}
	}
}
