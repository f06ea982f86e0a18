package android.databinding;

import android.view.View;

/**
 * Binding lookup of the video folder rows (VideoFileAdapter): bind(view) gives the row's binding.
 */
public class VideoRowBindings {

    public static VideoRowBinding bind(View view) {
        return new VideoRowBinding(view);
    }
}
