/*
 * Rotates a view about its vertical axis during an Android view animation, moving between two
 * angles on an accelerate-decelerate curve. initialize records the view's centre and creates the
 * Camera, so it must run before applyTransformation, which builds each frame's matrix from that
 * Camera and pivot.
 */
package animation.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.core.MiscUtils;

public final class FlipAnimation extends Animation {
	public final float fromDegrees;
	public final float toDegrees;
	public Camera camera;
	public float pivotX;
	public float pivotY;

	public FlipAnimation(final float fromDegrees , final float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
    public final void initialize(final int width , final int height , final int parentWidth , final int parentHeight) {
		super.initialize(width , height , parentWidth , parentHeight);
		// Integer division, so a width of 101 gives a pivot of 50.
		pivotX = width / 2;
		pivotY = height / 2;
		camera = new Camera();
	}

	@Override
	public final void applyTransformation(final float t , final Transformation transformation) {
		 // The frame angle comes from MiscUtils.lerp, given both end angles and the interpolated
		 // time t.
		 float degrees = MiscUtils.lerp(toDegrees , fromDegrees, t, fromDegrees);
		 float px = pivotX;
		 float py = pivotY;
		 Camera cam = camera;
		 Matrix transformationMatrix = transformation.getMatrix();
		 float depthOffset = 0f;
		 // save and restore bracket the rotation, so one frame's rotation does not pile onto the
		 // next frame through the shared Camera.
		 cam.save();
        cam.translate(0f , 0f , depthOffset * (1f - t));
		 cam.rotateY(degrees);
		 cam.getMatrix(transformationMatrix);
		 cam.restore();
		 // preTranslate moves the pivot to the origin before the rotation, and postTranslate moves
		 // it back afterwards, so the view turns about its centre and not its top-left corner.
		 transformationMatrix.preTranslate(-px , -py);
		 transformationMatrix.postTranslate(px , py);
	}
}
