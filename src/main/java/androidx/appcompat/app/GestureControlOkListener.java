package androidx.appcompat.app;

import android.view.View;
import android.widget.ImageView;

import app.dialog.GestureControlDialog;
import app.ui.misc.PlayerPrefs;

/**
 * OK button of the gesture settings dialog: stores whether the volume, brightness and seek
 * gestures are on (the selected state of each row's box) and closes the dialog.
 */
public final class GestureControlOkListener implements View.OnClickListener {
    public final GestureControlDialog dialog;
    public final ImageView volumeView;
    public final ImageView brightnessView;
    public final ImageView seekView;

    public GestureControlOkListener(GestureControlDialog dialog, ImageView volumeView, ImageView brightnessView, ImageView seekView) {
        this.dialog = dialog;
        this.volumeView = volumeView;
        this.brightnessView = brightnessView;
        this.seekView = seekView;
    }

    @Override
    public void onClick(View view) {
        PlayerPrefs.getInstance().prefs.edit()
                .putBoolean("key_enable_gesture_control_volume", volumeView.isSelected())
                .putBoolean("key_enable_gesture_control_brightness", brightnessView.isSelected())
                .putBoolean("key_enable_gesture_control_seek", seekView.isSelected())
                .apply();
        dialog.dismiss();
    }
}
