/*
 * Handles a dialog button press with one of seven behaviours chosen by action, each casting target
 * to the type that behaviour needs, so a handler built with a mismatched target throws
 * ClassCastException on click. Actions 0 and 5 reset the audio effects and redraw an equalizer
 * screen from the restored values, 1 opens the store page for this app's package, 2 hands a copy
 * of the playlist selection to a background task behind a loading dialog, 3 turns off the
 * lock-screen preference and ends the lock screen, 4 only dismisses, and any other value lets
 * ActivityNetWork carry on.
 */
package app.video.overlay;

import android.app.Activity;
import android.content.DialogInterface;

import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;
import app.playback2.BillingTransportHelper;
import app.progress.ProgressDialog;
import app.ui.misc.ActionRunnable;
import app.ui.misc.PreferenceHelper;
import app.util4.DensityUtils;
import dialog2.BaseDialog;
import app.task.TaskExecutor;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.LockScreenActivity;
import com.prisario.music.view.RotateStepBar;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;
import com.prisario.video.activity.ActivityNetWork;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * Its runtime type depends on action: EqualizerPanel, Activity, ActivityPlaylistEdit,
     * LockScreenActivity, ActivityEqualizer or ActivityNetWork.
     */
    public final Object target;

    public final int action;

    public DialogClickHandler(Object object, int type) {
        this.action = type;
        this.target = object;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                // dismissAll closes every dialog known to BaseDialog rather than just this one,
                // before the effects are reset and the panel redrawn.
                BaseDialog.dismissAll();
                EffectController.getInstance().resetEffects();
                EqualizerPanel panel = (EqualizerPanel) target;
                panel.bandAdapter.notifyDataSetChanged();
                SeekBar2 bassBar = panel.bassBar;
                // Each bar's progress is the stored value scaled by that bar's max and truncated:
                // a value of 0.5 on a bar whose max is 100 gives 50. The virtualizer, left and
                // right bars below follow the same rule.
                panel.bassBar.setProgress((int) (EffectController.loadBassStrength() * (float) bassBar.getMax()));
                SeekBar2 virtualBar = panel.virtualBar;
                panel.virtualBar.setProgress((int) (EffectController.loadVirtualizerStrength() * (float) virtualBar.getMax()));
                panel.balanceBox.setSelected(EffectSettings.isSoundBalanceEnabled());
                SeekBar2 leftBar = panel.leftBar;
                panel.leftBar.setProgress((int) (EffectController.getInstance().getLeftVolume() * (float) leftBar.getMax()));
                SeekBar2 seekBar = panel.rightRotateBar;
                panel.rightRotateBar.setProgress((int) (EffectController.getInstance().getRightVolume() * (float) seekBar.getMax()));
                panel.setReverbName(EffectSettings.getReverbPreset());
                break;
            }
            case 1: {
                BaseDialog.dismissAll();
                Activity activity = (Activity) target;
                DensityUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
            }
            case 2: {
                dialogInterface.dismiss();
                ActivityPlaylistEdit activity = (ActivityPlaylistEdit) target;
                ProgressDialog.showMessage(activity, activity.getString(R.string.common_loading));
                // The selection is copied into a new list, so the background task works on a
                // snapshot that later changes to selectedSets do not reach.
                ArrayList arrayList = new ArrayList(activity.selectedSets);
                TaskExecutor.execute(new ActionRunnable(8, this, arrayList));
                break;
            }
            case 3: {
                // The preference is cleared first, then the billing transport is released and the
                // activity ended, and the dialog is dismissed last.
                PreferenceHelper.getInstance().putBoolean("preference_lock_screen", false);
                BillingTransportHelper.getInstance().release();
                AndroidUtil.end((LockScreenActivity) target);
                dialogInterface.dismiss();
                break;
            }
            case 4: {
                dialogInterface.dismiss();
                break;
            }
            case 5: {
                // Same reset as action 0 but for the full equalizer activity, which also restores
                // the volume boost switch, read straight from preferences with false as the
                // default, and the loudness bar.
                BaseDialog.dismissAll();
                EffectController.getInstance().resetEffects();
                ActivityEqualizer equalizer = (ActivityEqualizer) target;
                equalizer.presetAdapter.notifyDataSetChanged();
                RotateStepBar bassRotateBar = equalizer.bassRotateBar;
                equalizer.bassRotateBar.setProgress((int) (EffectController.loadBassStrength() * (float) bassRotateBar.getMax()));
                RotateStepBar virtualRotateBar = equalizer.virtualRotateBar;
                equalizer.virtualRotateBar.setProgress((int) (EffectController.loadVirtualizerStrength() * (float) virtualRotateBar.getMax()));
                SelectBox volumeBoostBox = equalizer.volumeBoostBox;
                equalizer.volumeBoostBox.setSelected(EffectSettings.prefs.getBoolean("volume_boost_enabled", false));
                SeekBar2 volumeBoostSeekBar = equalizer.volumeBoostSeekBar;
                equalizer.volumeBoostSeekBar.setProgress((int) (EffectController.getInstance().getLoudnessEnhancerProgress() * (float) volumeBoostSeekBar.getMax()));
                equalizer.balanceBox.setSelected(EffectSettings.isSoundBalanceEnabled());
                RotateStepBar leftRotateBar = equalizer.leftRotateBar;
                equalizer.leftRotateBar.setProgress((int) (EffectController.getInstance().getLeftVolume() * (float) leftRotateBar.getMax()));
                RotateStepBar rightRotateBar = equalizer.rightRotateBar;
                equalizer.rightRotateBar.setProgress((int) (EffectController.getInstance().getRightVolume() * (float) rightRotateBar.getMax()));
                equalizer.showReverbText(EffectSettings.getReverbPreset());
                break;
            }
            default: {
                ActivityNetWork work = (ActivityNetWork) target;
                // pending is cleared before proceed runs, and the dialog is dismissed only after
                // proceed returns.
                work.pending = false;
                work.proceed();
                dialogInterface.dismiss();
            }
        }
    }
}
