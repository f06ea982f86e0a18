/*
 * Controls the lock-screen settings rows: an on/off switch and a 12/24-hour time format chosen
 * from a list dialog. Turning the switch on first asks the checker from AppHelper.getRomType about
 * permission 4. Depending on the result, it may show a denied dialog or a request dialog before
 * saving. onAttach hands request code 25 to ConfigPrefs, the same code the denied dialog uses, and
 * a SettingsChangedEvent redraws the switch.
 */
package app.settings;

import android.view.View;

import app.ads.ConfigPrefs;
import app.common.AppHelper;
import app.model.SettingsChangedEvent;
import app.playback2.BillingTransportHelper;
import app.thread.CommonUtils;
import app.ui.misc.PreferenceHelper;
import app.ui4.MultiActionClickListener;
import app.ui4.OptionItemClickListener;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import dialog2.ListDialogConfig;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import java.util.ArrayList;

import permission.check.PermissionChecker;
import status.PermissionStatus;

public final class LockScreenSettings extends PreferenceController implements View.OnClickListener {

    public final PreferenceItemView lockScreenItem;
    public final PreferenceItemView lockTimeFormatItem;
    public final PermissionChecker config;

    public LockScreenSettings(BaseActivity activity) {
        super(activity);
        this.config = AppHelper.getRomType();
        lockScreenItem = activity.findViewById(R.id.preference_lock_screen);
        // The default is on before Android Q and off from Q onward; onClick reads the stored value
        // with the same default, so both must change together.
        lockScreenItem.setDefaultValue(!AppHelper.isAndroidQOrLater());
        lockScreenItem.setOnClickListener(this);

        lockTimeFormatItem = activity.findViewById(R.id.preference_lock_time_format);
        lockTimeFormatItem.setOnClickListener(this);
        updateTimeFormatSummary();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof SettingsChangedEvent) {
            lockScreenItem.refresh(true);
        }
    }

    @Override
    public void onAttach() {
        androidx.cardview.widget.c_2 providedPermission = new androidx.cardview.widget.c_2(this, 19);
        ConfigPrefs.checkPermissionResult(activity, 25, providedPermission);
    }

    public void updateTimeFormatSummary() {
        // The stored index, default 1, selects from time_format_array; the list dialog offers
        // 12-hour at index 0 and 24-hour at index 1, so the array needs at least two entries in
        // that order.
        int format = PreferenceHelper.getInstance().getInt("preference_lock_time_format", 1);
        String[] formatArray = activity.getResources().getStringArray(R.array.time_format_array);
        lockTimeFormatItem.setSummeryOn(formatArray[format]);
    }

    @Override
    public void onClick(View v) {
        final BaseActivity activity = this.activity;
        if (v.getId() == R.id.preference_lock_time_format) {
            ArrayList<String> timeFormatList = new ArrayList<>(2);
            timeFormatList.add(activity.getString(R.string.time_format_12));
            timeFormatList.add(activity.getString(R.string.time_format_24));
            ListDialogConfig config = com.bumptech.glide.c_2.o(activity);
            config.items = timeFormatList;
            config.selectedIndex = PreferenceHelper.getInstance().getInt("preference_lock_time_format", 1);
            config.itemClickListener = new OptionItemClickListener(this, 3);
            TypedDialog.showList(activity, config);
        } else if (v.getId() == R.id.preference_lock_screen) {
            // value is the state after this tap: the stored setting inverted.
            boolean value = !PreferenceHelper.getInstance().getBoolean("preference_lock_screen", !AppHelper.isAndroidQOrLater());
            // Permission checks run only when turning the switch on; turning it off saves at once.
            if (value) {
                PermissionStatus result = this.config.checkPermission(4, activity);
                if (result.status != 0 && result.label != null) {
                    // Status 1 with bit 2 set in flags leads to the denied dialog and an early
                    // return, so the setting is not saved.
                    if (result.status == 1 && CommonUtils.hasFlag(result.flags, 2)) {
                        ConfigPrefs.showPermissionDeniedDialog(activity, activity.getString(R.string.permission_lock_screen, result.label), 25);
                        return;
                    }
                    // Otherwise the request dialog appears only while preference_lock_permission
                    // is true, its default; either way the code goes on and saves the switch as
                    // on, so e.g. status 1 without bit 2 turns the switch on while the dialog is
                    // still showing.
                    if (PreferenceHelper.getInstance().getBoolean("preference_lock_permission", true)) {
                        MessageDialogConfig dialogConfig = com.bumptech.glide.c_2.p(activity);
                        dialogConfig.title = activity.getString(R.string.permission_title);
                        dialogConfig.message = activity.getString(R.string.permission_lock_screen, result.label);
                        dialogConfig.positiveText = activity.getString(R.string.permission_open);
                        dialogConfig.negativeText = activity.getString(R.string.cancel);
                        dialogConfig.positiveListener = new MultiActionClickListener(6, this, result);
                        TypedDialog.showMessage(activity, dialogConfig);
                    }
                }
            }
            PreferenceHelper.getInstance().putBoolean("preference_lock_screen", value);
            // Runs after every saved change, whether on or off.
            BillingTransportHelper.getInstance().release();
        }
    }
}
