/*
 * Shows three gesture toggles (volume, brightness and seek), each starting from a stored boolean
 * preference, and wires the OK and cancel buttons. Each image view's selected state carries its
 * toggle. OK hands this dialog and all three views to GestureControlOkListener, and cancel goes to
 * ClickDispatcher with code 12.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.skin.Theme;
import app.ui.misc.PlayerPrefs;
import app.util3.AppUtils;
import app.video.ui.ClickDispatcher;

public class GestureControlDialog extends BaseDialogFragment {

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        // The "dialogCheckBox" tag gets the theme's checkbox drawable and returns true so the base
        // class skips it. Every other tag falls through to the base interpreter.
        if ("dialogCheckBox".equals(tag)) {
            AppUtils.applyCheckBoxDrawable(theme, view);
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.layout_gesture_control_dialog, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imageVolume = view.findViewById(R.id.image_volume);
        ImageView imageBrightness = view.findViewById(R.id.image_brightness);

        // The seek row is set visible before its image is looked up and wired, so all three
        // toggles are on screen.
        View hiddenItem = view.findViewById(R.id.item_seek_position);
        hiddenItem.setVisibility(View.VISIBLE);
        ImageView imageSeek = view.findViewById(R.id.image_seek);

        // Each key defaults to true, so when nothing has been stored yet all three gestures start
        // selected.
        imageVolume.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("key_enable_gesture_control_volume", true));
        imageBrightness.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("key_enable_gesture_control_brightness", true));
        imageSeek.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("key_enable_gesture_control_seek", true));

        // The second argument, 0 to 2, is the only thing that distinguishes these three listeners.
        imageVolume.setOnClickListener(new ToggleSelectListener(imageVolume, 0));
        imageBrightness.setOnClickListener(new ToggleSelectListener(imageBrightness, 1));
        imageSeek.setOnClickListener(new ToggleSelectListener(imageSeek, 2));

        // The OK listener receives the three image views, whose selected states at that moment are
        // the only record of the user's choices in this dialog.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new androidx.appcompat.app.GestureControlOkListener(this, imageVolume, imageBrightness, imageSeek));
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new ClickDispatcher(this, 12));
    }

}
