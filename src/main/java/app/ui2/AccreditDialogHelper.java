/*
 * Builds, styles and sizes the view for an ActivityAccredit dialog. createView inflates the
 * layout, colours its texts and background from the AppMediaConfig singleton, wires the confirm
 * and cancel buttons to the given actions, and keeps the scroll view in rootView. adjustLayout
 * later resizes that kept view with the same width rule, and onAccredit sets edge-to-edge drawing
 * and the window's bar handling.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.entity.OperationParam;

import app.accredit.AccreditAction;
import app.media.AppMediaConfig;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public final class AccreditDialogHelper implements AccreditDialogCallback {

    /**
     * The view whose width follows the screen; createView replaces it and adjustLayout reads it.
     */
    public View rootView;

    public AccreditDialogHelper(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View createView(ActivityAccredit activity, AccreditAction onConfirm, AccreditAction onCancel) {
        View root = LayoutInflater.from(activity).inflate(R.layout.libfile_activity_accredit, null);
        // The scroll view is kept rather than the inflated root, because the background and width
        // are set on it.
        rootView = root.findViewById(R.id.libfile_guide_dialog_scroll_view);
        TextView title = root.findViewById(R.id.libfile_guide_dialog_title);
        TextView message1 = root.findViewById(R.id.libfile_guide_dialog_message1);
        TextView message2 = root.findViewById(R.id.libfile_guide_dialog_message2);
        TextView checkboxText = root.findViewById(R.id.libfile_guide_checkbox_text);
        TextView confirmButton = root.findViewById(R.id.libfile_dialog_button_confirm);
        TextView cancelButton = root.findViewById(R.id.libfile_dialog_button_cancel);
        rootView.setBackground(AppMediaConfig.getInstance().getBackground());
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // The width is the orientation-aware size for factor 1.0 less 32dp; at density 3, 32dp is
        // 96px, so a size of 1080 gives 984.
        params.width = CommonUtils.getOrientationAwareSize(activity, 1.0f) - DensityUtils.dpToPx(activity, 32.0f);
        rootView.setLayoutParams(params);
        title.setTextColor(AppMediaConfig.getInstance().colorBlack);
        message1.setTextColor(AppMediaConfig.getInstance().colorGray);
        message2.setTextColor(AppMediaConfig.getInstance().colorGray);
        checkboxText.setTextColor(AppMediaConfig.getInstance().colorGray);
        confirmButton.setTextColor(AppMediaConfig.getInstance().colorBlue);
        cancelButton.setTextColor(AppMediaConfig.getInstance().colorBlue);
        // Kinds 2 and 3 make RunnableClickListener run the action without dismissing open dialogs
        // first.
        confirmButton.setOnClickListener(new RunnableClickListener(onConfirm, 2));
        cancelButton.setOnClickListener(new RunnableClickListener(onCancel, 3));
        return root;
    }

    @Override
    public void adjustLayout(ActivityAccredit activity) {
        View view = this.rootView;
        // rootView holds whatever the constructor got until createView runs, so a null view is
        // skipped rather than resized.
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = CommonUtils.getOrientationAwareSize(activity, 1.0f) - DensityUtils.dpToPx(activity, 32.0f);
            this.rootView.setLayoutParams(params);
        }
    }

    @Override
    public void onAccredit(ActivityAccredit activity, OperationParam config) {
        AppUtils.setEdgeToEdge(activity);
        AppUtils.applyWindowBars(activity.getWindow(), false, false, 0);
        // The bars are restyled on every call; the extra visibility flags are set only when
        // config.selected is true and the window exists.
        if (config.selected) {
            Window window = activity.getWindow();
            if (window != null) {
                // hide the navigation bar (immersive sticky)
                window.getDecorView().setSystemUiVisibility(4098);
            }
        }
    }
}
