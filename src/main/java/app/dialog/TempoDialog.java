/*
 * Offers the music player's playback speeds as a single-choice list with the current speed
 * checked. A tap sets that speed on PlayerManager and closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;

import app.playback2.PlayerManager;

/**
 * Tempo dialog of the music player (the tempo button of PlayPagerFragment): picks the playback
 * speed of the music player from the same steps the video player offers.
 */
public final class TempoDialog extends DialogFragment {
    /**
     * SPEEDS and LABELS are parallel arrays with the same index per step, so they must stay the
     * same length.
     */
    public static final float[] SPEEDS = {0.25f, 0.5f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f, 4.0f};
    public static final int[] LABELS = {R.string.video_speed_1, R.string.video_speed_2, R.string.video_speed_3,
            R.string.video_speed_4, R.string.video_speed_5, R.string.video_speed_6, R.string.video_speed_7,
            R.string.video_speed_8};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[LABELS.length];
        int checked = -1;
        float speed = PlayerManager.getInstance().getSpeed();
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = getString(LABELS[i]);
            // Floats are compared within a tolerance. A speed that is no step, such as 1.75,
            // leaves checked at -1, so nothing is preselected.
            if (Math.abs(SPEEDS[i] - speed) < 0.0001f) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    PlayerManager.getInstance().setSpeed(SPEEDS[which]);
                    dialog.dismiss();
                })
                .create();
    }
}
