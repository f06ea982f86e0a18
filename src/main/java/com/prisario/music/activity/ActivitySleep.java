/*
 * Sleep timer screen with preset durations, an off option, a custom minute field, and settings for
 * what happens when the timer ends. Row clicks and edits to the custom field update the check
 * marks and set the changed flag; the two operation settings are written to preferences at once.
 * bindView reads the timer's current state and registers this activity as a listener on the timer,
 * and onDestroy removes it. A timer update with a state other than 0 or 1 puts the screen back to
 * off. onHandleBackPressed either rejects bad custom input and stays on the screen, or cancels or
 * starts the timer.
 */
package com.prisario.music.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;

import app.thread.CommonUtils;
import app.common.BaseSingleDbQuery;
import color.ColorUtil;
import app.playback2.PlayerManager;
import app.playback2.MusicSleepTimer;
import app.playback2.TimeListener;
import app.ui.misc.PreferenceHelper;
import app.ui4.OptionItemClickListener;
import app.skin.Theme;
import app.util2.AppUtils;
import app.util4.DensityUtils;
import app.video.overlay.ActivityClickListener;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import dialog2.ListDialogConfig;
import dialog2.TypedDialog;

import java.util.ArrayList;

/**
 * Sleep timer settings. Choices are held in selectedMinutes and applied to MusicSleepTimer only when
 * leaving with back.
 */
public class ActivitySleep extends BaseActivity implements View.OnClickListener, TextWatcher, TimeListener {
    public static final int DEFAULT_VALUE;

    public ImageView closeCheck;
    public ImageView check10;
    public ImageView check20;
    public ImageView check30;
    public ImageView check60;
    public ImageView check90;
    public ImageView customCheck;
    public TextView operationText;
    public ImageView operationSelect;
    public EditText customEdit;
    /**
     * Set by any row click or custom edit; cleared only by onTimeUpdate; back applies the choice
     * only when it is true.
     */
    public boolean changed;
    /**
     * Zero or less means off; 10, 20, 30, 60 and 90 map to preset rows, and any other positive
     * value marks the custom row.
     */
    public int selectedMinutes;
    /**
     * When true, the next onTimeUpdate call is ignored and the flag reset.
     */
    public boolean skipNextUpdate;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Unselects every row so that a single row can then be marked.
     */
    public final void clearSelection() {
        closeCheck.setSelected(false);
        check10.setSelected(false);
        check20.setSelected(false);
        check30.setSelected(false);
        check60.setSelected(false);
        check90.setSelected(false);
        customCheck.setSelected(false);
    }

    /**
     * Leaves exactly one row checked: 0 or less checks close, each preset value checks its row,
     * and anything else, such as 45, checks the custom row.
     */
    public final void updateSelection() {
        clearSelection();
        int i = this.selectedMinutes;
        if (i <= 0) {
            closeCheck.setSelected(true);
            return;
        }
        if (i == 10) {
            check10.setSelected(true);
        } else if (i == 20) {
            check20.setSelected(true);
        } else if (i == 30) {
            check30.setSelected(true);
        } else if (i == 60) {
            check60.setSelected(true);
        } else if (i == 90) {
            check90.setSelected(true);
        } else {
            customCheck.setSelected(true);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sleep;
    }

    @Override
    public final void bindView(View rootView, Bundle bundle) {
        AppUtils.setStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.sleep_timer);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 13));

        MusicSleepTimer sleepTimer = MusicSleepTimer.getInstance();
        int state = sleepTimer.state;
        // The timer's minutes are shown only when its state is 0 or 1; any other state opens the
        // screen with off selected.
        selectedMinutes = state == 0 || state == 1 ? sleepTimer.sleepMinutes : 0;
        View closeItem = findViewById(R.id.sleep_item_close);
        closeCheck = closeItem.findViewById(R.id.sleep_item_close_check);
        closeItem.setOnClickListener(this);
        View item10 = findViewById(R.id.sleep_item_10);
        check10 = item10.findViewById(R.id.sleep_item_10_check);
        item10.setOnClickListener(this);
        View item20 = findViewById(R.id.sleep_item_20);
        check20 = item20.findViewById(R.id.sleep_item_20_check);
        item20.setOnClickListener(this);
        View item30 = findViewById(R.id.sleep_item_30);
        check30 = item30.findViewById(R.id.sleep_item_30_check);
        item30.setOnClickListener(this);
        View item60 = findViewById(R.id.sleep_item_60);
        check60 = item60.findViewById(R.id.sleep_item_60_check);
        item60.setOnClickListener(this);
        View item90 = findViewById(R.id.sleep_item_90);
        check90 = item90.findViewById(R.id.sleep_item_90_check);
        item90.setOnClickListener(this);
        View customItem = findViewById(R.id.sleep_item_custom);
        customCheck = customItem.findViewById(R.id.sleep_item_custom_check);
        customEdit = customItem.findViewById(R.id.sleep_item_custom_edit);
        customItem.setOnClickListener(this);
        updateSelection();
        // The custom field is filled before the text watcher is attached, so this setText does not
        // mark the screen as changed.
        if (customCheck.isSelected()) {
            customEdit.setText(String.valueOf(selectedMinutes));
        }
        customEdit.addTextChangedListener(this);
        findViewById(R.id.sleep_item_operation_1).setOnClickListener(this);
        findViewById(R.id.sleep_item_operation_2).setOnClickListener(this);
        operationText = findViewById(R.id.sleep_item_operation_text);
        operationSelect = findViewById(R.id.sleep_item_operation_select);
        // The default value 1 shows the exit-player text and 0 shows stop-playing; these values
        // line up with the item order in the option dialog.
        if (PreferenceHelper.getInstance().getInt("preference_after_timer_operation", 1) == 0) {
            operationText.setText(R.string.sleep_stop_playing);
        } else {
            operationText.setText(R.string.sleep_exit_player);
        }
        operationSelect.setSelected(PreferenceHelper.getInstance().getBoolean("preference_timer_after_play", false));
        // Registers for timer updates only once, even if the view is bound again; onDestroy
        // removes it.
        ArrayList arrayList = MusicSleepTimer.getInstance().listeners;
        if (!arrayList.contains(this)) {
            arrayList.add(this);
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
         // Handles four theme tags and passes any other tag to the base class; each background
         // depends on whether the theme is in light mode.
         if ("settingLumpBackgroundColor".equals(obj)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(theme.isLightMode() ? -1 : 436207616);
            // Rounds the setting block's corners by 8dp.
            gradientDrawable.setCornerRadius(DensityUtils.dipToPixels(view.getContext(), 8.0f));
            view.setBackground(gradientDrawable);
            return true;
        } else if ("editText".equals(obj)) {
            if (view instanceof EditText) {
                CommonUtils.applyEditTextColors((EditText) view, theme.getTextColorPrimary(), theme.getAccentColor());
            }
            return true;
        } else if ("selectBox".equals(obj)) {
            if (view instanceof ImageView) {
                int selectBoxColor = theme.isLightMode() ? -2135048771 : -2130706433;
                // The disabled tint is the select-box colour with its alpha halved, so an alpha of
                // 128 becomes 64.
                int disabledColor = ColorUtil.withAlpha(selectBoxColor, (int) ((((float) Color.alpha(selectBoxColor)) * 0.5f)));
                ImageViewCompat.setImageTintList((ImageView) view,
                        BaseSingleDbQuery.buildThreeStateColorList(selectBoxColor,
                                theme.getAccentColor(),
                                disabledColor));
            }
            return true;
        } else if ("background".equals(obj)) {
             view.setBackgroundColor(theme.isLightMode() ? 436207616 : 0);
            return true;
        } else {
            return super.interpretTag(theme, obj, view);
        }
    }

    /**
     * Each preset row stores its minutes and redraws the checks. The custom row only moves the
     * check, because its minutes are read from the text field on back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_item_close:
                changed = true;
                selectedMinutes = 0;
                updateSelection();
                break;
            case R.id.sleep_item_10:
                changed = true;
                selectedMinutes = 10;
                updateSelection();
                break;
            case R.id.sleep_item_20:
                changed = true;
                selectedMinutes = 20;
                updateSelection();
                break;
            case R.id.sleep_item_30:
                changed = true;
                selectedMinutes = 30;
                updateSelection();
                break;
            case R.id.sleep_item_60:
                changed = true;
                selectedMinutes = 60;
                updateSelection();
                break;
            case R.id.sleep_item_90:
                changed = true;
                selectedMinutes = 90;
                updateSelection();
                break;
            case R.id.sleep_item_custom:
                changed = true;
                clearSelection();
                customCheck.setSelected(true);
                break;
            // List dialog whose item order matches the stored preference values, 0 for stop and 1
            // for exit; the current value preselects an item and OptionItemClickListener with code
            // 0 handles the choice.
            case R.id.sleep_item_operation_1:
                ArrayList arrayList = new ArrayList(2);
                arrayList.add(getString(R.string.sleep_stop_playing));
                arrayList.add(getString(R.string.sleep_exit_player));
                ListDialogConfig listDialogConfig = c_2.o(this);
                listDialogConfig.title = null;
                listDialogConfig.items = arrayList;
                listDialogConfig.selectedIndex = PreferenceHelper.getInstance().getInt("preference_after_timer_operation", 1);
                listDialogConfig.itemClickListener = new OptionItemClickListener(this, 0);
                TypedDialog.showList(this, listDialogConfig);
                break;
            // Flips the after-play option and saves it at once. When it is switched off while the
            // player's sleep flag is set, the flag is cleared and the timer's onTimeout runs.
            case R.id.sleep_item_operation_2:
                boolean isSelected = operationSelect.isSelected();
                operationSelect.setSelected(!isSelected);
                PreferenceHelper.getInstance().putBoolean("preference_timer_after_play", !isSelected);
                if (isSelected) {
                    PlayerManager playerManager = PlayerManager.getInstance();
                    if (playerManager.sleepTimerEnabled) {
                        playerManager.sleepTimerEnabled = false;
                        MusicSleepTimer.getInstance().onTimeout();
                    }
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters so the timer's listener list stops holding this activity once it is
        // destroyed.
        MusicSleepTimer.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final void onTimeUpdate(int state, long remainingTime) {
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        if (state != 0 && state != 1) {
            selectedMinutes = 0;
            customEdit.setText(String.valueOf(15));
            changed = false;
            updateSelection();
        }
    }

    @Override
    public final boolean onHandleBackPressed() {
        if (changed) {
            int minutes;
            if (customCheck.isSelected()) {
                try {
                    minutes = Integer.parseInt(customEdit.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minutes = 0;
                }
                if (minutes == 0) {
                    CommonUtils.showToastResId(R.string.input_error, this);
                    return true;
                }
            } else {
                minutes = selectedMinutes;
            }
            MusicSleepTimer sleepTimer = MusicSleepTimer.getInstance();
            sleepTimer.sleepMinutes = minutes;
            if (minutes <= 0) {
                CommonUtils.showToastResId(R.string.sleep_close, this);
                PlayerManager.getInstance().cancelSleepTimer();
                sleepTimer.cancelPending();
            } else {
                CommonUtils.showToastSafe(this, Toast.LENGTH_SHORT, getString(R.string.sleep_mode_tips, String.valueOf(minutes)));
                sleepTimer.endTime = SystemClock.elapsedRealtime() + ((long) minutes * 60 * 1000);
                // Sends message 0 to the timer's handler once the new end time is in place.
                sleepTimer.handler.sendEmptyMessage(0);
            }
        }
        // Returns true so the back press counts as handled after AndroidUtil.end runs.
        AndroidUtil.end(this);
        return true;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        clearSelection();
        customCheck.setSelected(true);
        if (!changed) {
            changed = true;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
