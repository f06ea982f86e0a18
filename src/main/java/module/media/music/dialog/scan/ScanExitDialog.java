/*
 * Confirmation dialog with stop and cancel buttons: stop asks the hosting scan activity to end the
 * scan and leave, and cancel only closes the dialog. newInstance stores an int under "type" in the
 * fragment's arguments, which survive when the fragment is recreated.
 */
package module.media.music.dialog.scan;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.ScanMusicActivity;

/**
 * Asks, while a library scan runs, whether to stop it and leave the scan screen.
 */
public class ScanExitDialog extends DialogFragment {
    public static ScanExitDialog newInstance(int type) {
        ScanExitDialog dialog = new ScanExitDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.slidingmenu_scan)
                .setPositiveButton(R.string.scan_stop, (dialog, which) -> {
                    // getActivity may be another activity, or null once the fragment is detached
                    // (instanceof is then false), so stop only closes the dialog in those cases.
                    if (getActivity() instanceof ScanMusicActivity) {
                        ((ScanMusicActivity) getActivity()).stopScanAndExit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
