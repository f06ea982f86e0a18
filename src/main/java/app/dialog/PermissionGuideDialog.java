/*
 * Builds and shows a themed permission guide dialog. show() inflates the layout, finds the title,
 * message, four tip lines and two buttons, wires the buttons, and lets configureBanner set the
 * dialog background. It then passes each view to a setter that fills in its string and color, and
 * hands the config to TypedDialog.showCustom. Colors run opposite to the theme: a light theme gets
 * a #222222 background with white text, and a dark theme gets a white background with black text.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.config.ConfigTarget;
import app.schedule.AppHelper;
import app.skin.ThemeManager;
import app.ui2.RunnableClickListener;
import app.video.ui.ClickAction;
import dialog2.CustomDialogConfig;
import dialog2.TypedDialog;

public final class PermissionGuideDialog extends AppHelper {
    @Override
    public final void configureBanner(BActivity activity, CustomDialogConfig dialogConfig) {
        // The superclass setup runs first, so the background chosen below replaces whatever it
        // set.
        super.configureBanner(activity, dialogConfig);
        if (ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
            // Both branches use the same 12dp corner radius converted to pixels for this activity;
            // only the fill color depends on the theme.
            dialogConfig.background = CommonUtils.createRoundRectDrawable(DensityUtils.dipToPixels(activity, 12f), Color.parseColor("#222222"));
        } else {
            dialogConfig.background = CommonUtils.createRoundRectDrawable(DensityUtils.dipToPixels(activity, 12f), Color.WHITE);
        }
    }

    public final void setAllowTip(TextView textView) {
        Context context = textView.getContext();
        // The all-video tip string is passed as the format argument of the permission tip, so the
        // message text is one formatted resource string.
        String message = context.getString(R.string.video_allow_permission_for_all_tip, context.getString(R.string.video_all_video_tip));
        textView.setText(message);
        // White text on a light theme matches the dark background that configureBanner picks for
        // that theme.
        textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.WHITE : Color.BLACK);
    }

    public final void setCancelButton(TextView splitTextButton) {
        splitTextButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.WHITE : Color.BLACK);
        splitTextButton.setText(R.string.cancel);
        // The cancel fill follows the same theme test as its text color: a light theme takes the
        // first value and a dark theme the second.
        int bgColor = ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? 0x1AFFFFFF : 0x1A000000;
        splitTextButton.setBackground(CommonUtils.createRoundRectRipple(10000f, bgColor, 0x0D000000));
    }

    public final void setOpenButton(TextView splitTextButton) {
        splitTextButton.setText(R.string.video_open);
        // The open button is filled with the theme's accent color, and its text color is left as
        // the layout defines it.
        splitTextButton.setBackground(CommonUtils.createRoundRectRipple(10000f, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), 0x33FFFFFF));
    }

    public final void setGuideMessages(TextView msg1, TextView msg2, TextView msg3, TextView msg4) {
        msg1.setText(R.string.video_permission_guide_msg1);
        msg2.setText(R.string.video_permission_guide_msg2);
        msg3.setText(R.string.video_permission_guide_msg3);
        msg4.setText(R.string.video_permission_guide_msg4);

        // Each tip line repeats the theme lookup; all four get white on a light theme and black on
        // a dark one.
        msg1.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.WHITE : Color.BLACK);
        msg2.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.WHITE : Color.BLACK);
        msg3.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.WHITE : Color.BLACK);
        msg4.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.WHITE : Color.BLACK);
    }

    public final void setGuideTitle(TextView textView) {
        textView.setText(R.string.video_permission_guide_title);
        textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.WHITE : Color.BLACK);
    }

    public final void show(BActivity activity, Runnable listener) {
        CustomDialogConfig dialogConfig = new CustomDialogConfig();
        // Inflated with no parent, because the view becomes the dialog's custom content rather
        // than part of the activity's hierarchy.
        dialogConfig.customView = activity.getLayoutInflater().inflate(R.layout.common_layout_visual_guide_dialog, null);
        TextView title = dialogConfig.customView.findViewById(R.id.dialog_title);
        TextView message = dialogConfig.customView.findViewById(R.id.dialog_message);
        TextView msg1 = dialogConfig.customView.findViewById(R.id.dialog_tip_1);
        TextView msg2 = dialogConfig.customView.findViewById(R.id.dialog_tip_2);
        TextView msg3 = dialogConfig.customView.findViewById(R.id.dialog_tip_3);
        TextView msg4 = dialogConfig.customView.findViewById(R.id.dialog_tip_4);
        TextView splitTextButton = dialogConfig.customView.findViewById(R.id.dialog_positive_button);
        // Only the positive button runs the caller's listener; the negative button gets its own
        // ClickAction.
        splitTextButton.setOnClickListener(new RunnableClickListener(listener, 10));
        TextView splitTextButton1 = dialogConfig.customView.findViewById(R.id.dialog_negative_button);
        splitTextButton1.setOnClickListener(new ClickAction(2));
        // The background is written into dialogConfig before showCustom receives it; the setters
        // after it change the inflated views directly.
        configureBanner(activity, dialogConfig);
        setGuideTitle(title);
        setAllowTip(message);
        setGuideMessages(msg1, msg2, msg3, msg4);
        setOpenButton(splitTextButton);
        setCancelButton(splitTextButton1);
        TypedDialog.showCustom(activity, dialogConfig);
    }

    /**
     * The guide is built entirely in show(), so there is nothing more to configure.
     */
    @Override
    public final void onConfigure(ConfigTarget target) {
    }

    public PermissionGuideDialog() {
        super(0);
    }
}
