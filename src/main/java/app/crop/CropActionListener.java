/*
 * Starts one of two crop-screen actions, chosen by the action code given at construction. Code 0
 * forwards to the activity's back handling. Any other code locks the screen, shows the loader,
 * stops the crop view's pending work and captures its crop rectangle, corners, scale, angle, size
 * limits, paths, URIs and EXIF data into a CropTransform and an ImageOptions. These go with the
 * view's bitmap to a CropBitmapTask on a thread pool, and its result goes to a
 * CropCompleteCallback built for the same activity.
 */
package app.crop;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.prisario.crop.UCropActivity;
import com.prisario.crop.view.GestureCropImageView;


import croptask.CropBitmapTask;

import image.options.CropTransform;
import image.options.ImageOptions;

public final class CropActionListener implements View.OnClickListener {
	public final int action;
	public final UCropActivity activity;

	public CropActionListener(UCropActivity uCropActivity, int i) {
		action=i;
		this.activity = uCropActivity;
	}

	@Override
	public final void onClick(View view) {
		int actionType=action;
		UCropActivity uCropActivity=this.activity;
		// Only 0 is special; every other value starts a crop.
		switch (actionType) {
			case 0:
				Bitmap.CompressFormat format=UCropActivity.DEFAULT_COMPRESS_FORMAT;
				uCropActivity.onBackPressed();
                break;
			default:
                uCropActivity.blockingView.setClickable(true);
                // The loader flag is set before refreshLoadingState is called, so the refresh runs
                // with showLoader already true.
                uCropActivity.showLoader = true;
                uCropActivity.refreshLoadingState();
                GestureCropImageView cropView = uCropActivity.cropView;
                Bitmap.CompressFormat compressFormat = uCropActivity.compressFormat;
                // Holds the activity's compressQuality, which is passed as the fourth ImageOptions
                // argument.
                int maxBitmapSize = uCropActivity.compressQuality;
                CropCompleteCallback omGetCropResult = new CropCompleteCallback(uCropActivity, 12);
                // The queued wrap and zoom runnables are removed so that neither runs on the view
                // after the scale, angle and corners below have been read.
                cropView.removeCallbacks(cropView.wrapCropBoundsRunnable);
                cropView.removeCallbacks(cropView.zoomImageRunnable);
                cropView.setImageToWrapCropBounds(false);

				float currentScale = cropView.getCurrentScale();
				float currentAngle = cropView.getCurrentAngle();
				CropTransform cropParams = new CropTransform(cropView.cropRect, com.bumptech.glide.c_2.s0(cropView.currentImageCorners), currentScale, currentAngle);
				ImageOptions imageOptions = new ImageOptions(cropView.maxResultImageSizeX, cropView.maxResultImageSizeY, compressFormat, maxBitmapSize, cropView.getImageInputPath(), cropView.getImageOutputPath(), cropView.getExifInfo());
				imageOptions.sourceUri = cropView.getImageInputUri();
				imageOptions.outputUri = cropView.getImageOutputUri();
				// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
				// waiting in the default serial queue.
				new CropBitmapTask(cropView.getContext(), cropView.getViewBitmap(), cropParams, imageOptions, omGetCropResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
		}
	}
}
