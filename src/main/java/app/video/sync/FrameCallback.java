/*
 * Callback contract that receives a Bitmap together with an int argument.
 */
package app.video.sync;

import android.graphics.Bitmap;

public interface FrameCallback
{
    void onFrame(int i, Bitmap bitmap);
}
