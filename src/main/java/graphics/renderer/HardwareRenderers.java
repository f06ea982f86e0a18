/*
 * Static helpers around Android's HardwareRenderer. One marks a frame request to wait for
 * presentation, one syncs and draws a request, and one wraps a HardwareBuffer as a Bitmap without
 * passing a colour space.
 */
package graphics.renderer;

import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.hardware.HardwareBuffer;

public abstract class HardwareRenderers {

	public static HardwareRenderer.FrameRenderRequest withPresentWait(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
		HardwareRenderer.FrameRenderRequest waitForPresent = frameRenderRequest.setWaitForPresent(true);
		return waitForPresent;
	}

	public static void drawSynced(HardwareRenderer.FrameRenderRequest request) {
		request.syncAndDraw();
	}

	public static void noOp() {}

	public static Bitmap wrapBuffer(HardwareBuffer buffer) {
		return Bitmap.wrapHardwareBuffer(buffer , null);
	}
}
