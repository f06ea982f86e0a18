package android.databinding;

import android.view.View;

/**
 * Binding lookup of the video folder rows (VideoFileAdapter): a(view) gives the row's binding.
 */
public class e {

    public static VideoRowBinding a(View view) {
        return new VideoRowBinding(view);
    }
}
