/*
 * Blurs a bitmap after the parent transformation has run. Radii from 1 to 24 use the RenderScript
 * blur intrinsic. A radius of 25 or more, or a RenderScript failure, hands the work to e_2.i
 * instead. A radius of zero or less returns the parent's output unchanged, and a null or recycled
 * parent output gives null.
 */
package app.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import request.LoadRequest;
import transform.BitmapTransformation;

public final class BlurTransformation extends BitmapTransformation {

  public final int radius;

  public BlurTransformation() {
    super(0);
    radius = 0;
  }

  @Override
  public final Bitmap transform(Bitmap bitmap, LoadRequest loadRequest) {
    // The parent runs first, and its result, not the incoming bitmap, is the one blurred and
    // overwritten in place.
    Bitmap transformed = super.transform(bitmap, loadRequest);
    Bitmap result = null;
    if (transformed != null && !transformed.isRecycled()) {
      int i1 = radius;
      if (i1 <= 0) {
        return transformed;
      }
      Bitmap.Config config = transformed.getConfig();
      // Bitmap.getConfig can return null for some formats; ARGB_8888 is then passed to the
      // fallback path.
      if (config == null) {
        config = Bitmap.Config.ARGB_8888;
      }
      // Radii below 25 are blurred with RenderScript; otherwise, or if RenderScript fails,
      // the software blur is used.
      if (i1 < 25) {
        try {
          Application application = ActivityLifecycleTracker.getInstance().getApplication();
          RenderScript renderScript = null;
          Allocation allocation = null;
          Allocation allocation2 = null;
          ScriptIntrinsicBlur scriptIntrinsicBlurObject = null;
          try {
            renderScript = RenderScript.create(application);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            allocation = Allocation.createFromBitmap(renderScript, transformed, Allocation.MipmapControl.MIPMAP_NONE, 1);
            // The output allocation takes the input's type, so copying it back writes a blurred
            // image of the same size into transformed.
            allocation2 = Allocation.createTyped(renderScript, allocation.getType());
            scriptIntrinsicBlurObject = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlurObject.setInput(allocation);
            scriptIntrinsicBlurObject.setRadius(i1);
            scriptIntrinsicBlurObject.forEach(allocation2);
            allocation2.copyTo(transformed);
          } finally {
            if (renderScript != null) {
              renderScript.destroy();
            }
            if (allocation != null) {
              allocation.destroy();
            }
            if (allocation2 != null) {
              allocation2.destroy();
            }
            if (scriptIntrinsicBlurObject != null) {
              scriptIntrinsicBlurObject.destroy();
            }
          }
          // Reached only when no RSRuntimeException escaped, so result stays null after a
          // RenderScript failure and the fallback below runs.
          result = transformed;
        } catch (RSRuntimeException rSRuntimeException) {
          boolean om = LogUtil.inCompany;
        }
      }

      if (result == null) {
        result = com.bumptech.glide.e_2.i(transformed, i1, false, config);
      }
    }
    return result;
  }
}
