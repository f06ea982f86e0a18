/*
 * Shows a prompt for the audio-reading permission, with one button whose action depends on the
 * preference "key_audio_permission_denied_forever". updateAllowState reads that flag to show or
 * hide the second tip and to label the button. onClick either opens the app's system settings page
 * or requests READ_MEDIA_AUDIO. Permission-change events refresh the button or, when the event's
 * flag is false, queue a media scan task.
 */
package app.video.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.skin.Theme;
import app.library.MediaScanManager;
import app.library.MediaTask;
import app.model.EnabledFlag;
import app.schedule.AppHelper;
import app.event.EventHandler;
import permission.PermissionHelper;

public class AudioPermissionFragment extends BaseFragment implements View.OnClickListener {

    public boolean needShowTitle = false;
    public TextView allowButton;
    public LinearLayout tipLayout;

    /**
     * needShowTitle decides whether the toolbar shows the audio menu title or an empty string.
     */
    public static AudioPermissionFragment newInstance(boolean needShowTitle) {
        AudioPermissionFragment audioPermissionFragment = new AudioPermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needShowTitle", needShowTitle);
        audioPermissionFragment.setArguments(bundle);
        return audioPermissionFragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_fragment_audio_permission_tip;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            // A missing key falls back to false, and with no arguments at all the field keeps its
            // false initial value.
            this.needShowTitle = getArguments().getBoolean("needShowTitle", false);
        }
        AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        setHasOptionsMenu(true);
        ((CustomToolbarLayout) view.findViewById(R.id.custom_toolbar_layout)).setupToolbar((BaseActivity) this.activity, this.needShowTitle ? ((BaseActivity) this.activity).getString(R.string.video_left_menu_audio) : "", 0, null);
        this.allowButton = view.findViewById(R.id.allow);
        this.allowButton.setOnClickListener(this);
        this.tipLayout = view.findViewById(R.id.ll_tip2);
        // Applies the state once here; later changes arrive through onAudioPermissionChanged.
        updateAllowState();
    }

    public final void updateAllowState() {
        // When the flag is true, the tip is shown and the button reads as open-settings; when
        // false, the tip is hidden and the button shows the allow text. The null checks let this
        // run safely before onViewCreated has found the views.
        boolean z = PlayerPrefs.getInstance().prefs.getBoolean("key_audio_permission_denied_forever", false);
        if (this.tipLayout != null) {
            this.tipLayout.setVisibility(z ? View.VISIBLE : View.GONE);
        }
        if (this.allowButton != null) {
            this.allowButton.setText(z ? R.string.video_audio_open_settings : R.string.usb_allow);
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // "tButton" views get a rounded ripple background built from 40 dp converted to pixels and
        // the accent color; returning true marks the tag as handled.
        if ("tButton".equals(obj)) {
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dpToPx(this.activity, 40.0f), theme.getAccentColor(), getResources().getColor(R.color.white_10)));
            return true;
        } else if (!"itemTextColor".equals(obj) || !(view instanceof ImageView)) {
            // Any other tag, or "itemTextColor" on a view that is not an ImageView, returns false
            // so the caller handles it.
            return false;
        } else {
            ((ImageView) view).setColorFilter(theme.isLightMode() ? 0 : theme.getTextColorPrimary());
            return true;
        }
    }

    @EventHandler
    public void onAudioPermissionChanged(EnabledFlag enabledFlag) {
        // An enabled flag only refreshes the button. A disabled one runs MediaTask with
        // scanManager and true on the shared executor, and leaves the button as it is.
        if (enabledFlag.enabled) {
            updateAllowState();
        } else {
            MediaScanManager scanManager = MediaScanManager.getInstance();
            AppHelper.getExecutor().execute(new MediaTask(0, scanManager, true));
        }
    }

    @Override
    public final void onClick(View view) {
        // Clicks inside the throttle window are dropped.
        if (AppUtils.isThrottleElapsed()) {
            switch (view.getId()) {
                case R.id.allow:
                    // Once the permission is permanently denied, Android no longer shows its
                    // request dialog, so the user is sent to this app's details page in system
                    // settings.
                    if (PlayerPrefs.getInstance().prefs.getBoolean("key_audio_permission_denied_forever", false)) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", ((BaseActivity) this.activity).getPackageName(), null));
                        ((BaseActivity) this.activity).startActivity(intent);
                        return;
                    } else if (!com.bumptech.glide.e_2.q((BaseActivity) this.activity)) {
                        // Requests only when e_2.q returns false; the result comes back with
                        // request code 10002.
                        PermissionHelper.requestPermissions((BaseActivity) this.activity, new String[]{"android.permission.READ_MEDIA_AUDIO"}, 10002);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
