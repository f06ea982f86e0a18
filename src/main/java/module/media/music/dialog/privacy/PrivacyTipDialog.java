/*
 * Builds an alert dialog with a title, a message and an OK button. newInstance gives a fresh
 * fragment with no arguments, and onCreateDialog builds the dialog when the fragment is shown.
 */
package module.media.music.dialog.privacy;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;

/**
 * One-time tip on the main screen about the private folder of the privacy tab.
 */
public class PrivacyTipDialog extends DialogFragment {

    public static PrivacyTipDialog newInstance() {
        return new PrivacyTipDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so a tap only dismisses the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.video_left_menu_privacy)
                .setMessage(R.string.privacy_tip_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
