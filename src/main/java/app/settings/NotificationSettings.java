/*
 * Manages the notification settings rows and keeps a running MusicPlayService in step with them.
 * The color-notification row is enabled only where the old-notification style applies: always
 * before Nougat, and from Nougat only while that switch is selected. onRefresh shows the
 * notification row according to the checker's result for permission 32. A tap on that row opens a
 * dialog built around the permission's label.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppHelper;
import app.ui4.MultiActionClickListener;
import app.util4.CommonUtils;
import app.views.PreferenceSwitchListener;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import permission.check.PermissionChecker;
import status.PermissionStatus;

public final class NotificationSettings extends PreferenceController implements PreferenceSwitchListener, View.OnClickListener {

    public final PreferenceItemView colorNotificationItem;
    public final PermissionChecker config;
    public final View oldNotificationDivider;

    public NotificationSettings(BaseActivity activity) {
        super(activity);

        this.config = AppHelper.getRomType();

        PreferenceItemView notificationItem = activity.findViewById(R.id.preference_use_notification);
        PreferenceItemView oldNotificationItem = activity.findViewById(R.id.preference_use_old_notification);
        oldNotificationDivider = activity.findViewById(R.id.preference_use_old_notification_divider);

        colorNotificationItem = activity.findViewById(R.id.preference_use_color_notification);
        if (AppHelper.isNougatOrLater()) {
            // From Nougat the old-style switch is offered; older versions hide it and its divider,
            // and the color row stays enabled.
            oldNotificationItem.setOnPreferenceChangedListener(this);
        } else {
            oldNotificationItem.setVisibility(View.GONE);
            oldNotificationDivider.setVisibility(View.GONE);
        }
        notificationItem.setOnClickListener(this);
        colorNotificationItem.setOnPreferenceChangedListener(this);

        boolean oldNotification = oldNotificationItem.isSelected();
        // E.g. on Nougat with the old-style switch off, the color row and its children are
        // disabled.
        CommonUtils.setEnabledRecursively(colorNotificationItem, !AppHelper.isNougatOrLater() || oldNotification);
    }

    @Override
    public void onSwitchChanged(PreferenceItemView v, boolean isSwitchOn) {
        BaseActivity activity = this.activity;
        if (v.getId() == R.id.preference_use_old_notification) {
            boolean oldNotification = !AppHelper.isNougatOrLater() || isSwitchOn;
            CommonUtils.setEnabledRecursively(colorNotificationItem, oldNotification);
            // The style action is sent only when the service is already running.
            if(MusicPlayService.running) {
                MusicPlayService.startServiceAction(activity, "ACTION_NOTIFICATION_STYLE");
            }
        } else if (v.getId() == R.id.preference_use_color_notification) {
            if(MusicPlayService.running) {
                MusicPlayService.startServiceAction(activity, "ACTION_NOTIFICATION_STYLE");
            }
        }
    }

    @Override
    public void onRefresh() {
        final AppCompatActivity activity = this.activity;
        View notificationItem = activity.findViewById(R.id.preference_use_notification);
        // Visibility is read before it is updated, so the update below goes out only when the row
        // was already shown.
        boolean hiddenState = notificationItem.getVisibility() == View.GONE;
        boolean hasPermission = this.config.checkPermission(32, activity).status == 0;
        // The row is visible only when the check returns status 0, and GONE otherwise.
        CommonUtils.setVisibleOrGone(notificationItem, hasPermission);

        // E.g. a shown row with status still 0 sends ACTION_UPDATE_NOTIFICATION to a running
        // service; a row that was hidden, or a nonzero status, sends nothing.
        if (!hiddenState && hasPermission) {
            if (MusicPlayService.running) {
                MusicPlayService.startServiceAction(activity, "ACTION_UPDATE_NOTIFICATION");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_use_notification) {
            // The dialog is built from PermissionStatus.of(32) rather than a fresh check, so it
            // opens whatever the current status is; the positive button hands that status to
            // MultiActionClickListener.
            PermissionStatus result = PermissionStatus.of(32);
            BaseActivity activity = this.activity;
            MessageDialogConfig dialogConfig = com.bumptech.glide.c_2.p(activity);
            dialogConfig.title = activity.getString(R.string.float_window_permission_title);
            dialogConfig.message = activity.getString(R.string.notification_permission_tip, result.label);
            dialogConfig.positiveText = activity.getString(R.string.permission_open);
            dialogConfig.negativeText = activity.getString(R.string.cancel);
            dialogConfig.positiveListener = new MultiActionClickListener(7, this, result);
            TypedDialog.showMessage(activity, dialogConfig);
        }
    }
}
