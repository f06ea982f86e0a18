/*
 * Asks the user to grant the floating-window permission. The layout is inflated in onCreateView,
 * then onViewCreated relabels OK and connects both buttons to PermissionClickListener. Cancel uses
 * action 0, which only dismisses, and OK uses action 1, which tries to open a system settings
 * page.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

public class FloatWindowPermissionDialog extends BaseDialogFragment {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_float_window_dialog, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView dialog_button_ok = (TextView) view.findViewById(R.id.dialog_button_ok);
        // The OK label comes from the shared usb_allow string and replaces whatever text the
        // layout sets.
        dialog_button_ok.setText(R.string.usb_allow);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new PermissionClickListener(this, 0));
        dialog_button_ok.setOnClickListener(new PermissionClickListener(this, 1));
    }
}
