/*
 * Dialog asking for access to audio files, with one button whose role depends on a stored
 * denied-forever flag. While the flag is false, the button requests READ_MEDIA_AUDIO at runtime.
 * Once it is true, a tip is shown and the button opens the system details screen for this app.
 * onViewCreated and onClick read the same preference key, and interpretTag supplies theme colors
 * for tagged views.
 */
package ui.permission;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog2.BaseDialogFragment;
import app.skin.Theme;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.square.CornerFrameLayout;

import permission.PermissionHelper;

import java.util.Arrays;

public class AudioPermissionDialog extends BaseDialogFragment implements View.OnClickListener {
    public LinearLayout tipLayout;

    public TextView allowButton;

    @Override
    public final float[] getCornerRadii() {
        // Eight radii: the first four are set to 16dp and the rest stay 0.
        float[] fArr = new float[8];
        Arrays.fill(fArr, 0, 4, DensityUtils.dipToPixels(this.activity, 16.0f));
        return fArr;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, CornerFrameLayout cornerFrameLayout) {
        return layoutInflater.inflate(R.layout.layout_dialog_audio_permission_tip, null);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        // Returning true marks the tag as handled, and any unrecognized tag returns false.
        if ("tButton".equals(tag)) {
            int accent = theme.getAccentColor();
            int grey30 = getResources().getColor(R.color.white_10);
            // Rounded ripple background with a 40dp radius, built from the theme accent and the
            // white_10 color.
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dipToPixels(this.activity, 40.0f), accent, grey30));
            return true;
        } else if ("itemTextColor".equals(tag)) {
            // Night mode uses black text and a zero color filter on images. Day mode uses white
            // text and the primary text color.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isNightMode() ? Color.BLACK : Color.WHITE);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(theme.isNightMode() ? 0 : theme.getTextColorPrimary());
            }
            return true;
        } else if ("itemTextExtraColor".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isNightMode() ? -7368817 : -2130706433);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(View view) {
        // Clicks arriving before the throttle interval elapses are ignored and do not dismiss the
        // dialog.
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        if (view.getId() == R.id.allow) {
            PlayerPrefs playerPrefs = PlayerPrefs.getInstance();
            // Read at click time, so the action follows the flag's current value rather than the
            // value used to label the button.
            boolean isDeniedForever = playerPrefs.prefs.getBoolean("key_audio_permission_denied_forever", false);
            if (!isDeniedForever) {
                // The runtime request is made only when e_2.q returns false for the activity.
                if (!e_2.q(this.activity)) {
                    BaseActivity context = this.activity;
                    if (!e_2.q(context)) {
                        PermissionHelper.requestPermissions(context, new String[]{"android.permission.READ_MEDIA_AUDIO"}, 10002);
                    }
                }
            } else {
                // With the flag set, the button opens the system app details screen for this
                // package instead of requesting.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
                intent.setData(uri);
                this.activity.startActivity(intent);
            }
        }
        // Any click that passes the throttle dismisses the dialog, whichever view was clicked.
        dismiss();
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        allowButton = v.findViewById(R.id.allow);
        allowButton.setOnClickListener(this);
        this.tipLayout = v.findViewById(R.id.ll_tip2);
        PlayerPrefs playerPrefs = PlayerPrefs.getInstance();
        boolean isDeniedForever = playerPrefs.prefs.getBoolean("key_audio_permission_denied_forever", false);
        View view = this.tipLayout;
        if (view != null) {
            // The tip shows only when the flag is set, matching the settings action in onClick.
            view.setVisibility(!isDeniedForever ?View.GONE: View.VISIBLE);
        }

        TextView textView = this.allowButton;
        if (textView != null) {
            // The label switches between the allow text and the open-settings text based on the
            // same flag.
            textView.setText(!isDeniedForever ? R.string.usb_allow : R.string.video_audio_open_settings);
        }
    }
}
