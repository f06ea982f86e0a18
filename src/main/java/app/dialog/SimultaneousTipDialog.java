/*
 * Tip dialog with a title image, a message about simultaneous playback taken from a string
 * resource, and an OK button. onCreateView clips the root to a 12dp rounded outline and sizes the
 * title image for the current orientation. interpretTag gives the OK button a round-ended ripple
 * and the image a background rounded only at the top.
 */
package app.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.square.SquareImageView;

import outline.RoundRectOutlineProvider;
import app.skin.Theme;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

/**
 * Dialog showing a tip about simultaneous playback.
 */
public class SimultaneousTipDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; until then updateSquare does nothing.
     */
    public SquareImageView titleImage;

    @Override
    public final void updateSquare(boolean landscape) {
        if (titleImage != null) {
            // The ratio is 0.24 in landscape and 0.3 otherwise, chosen from the isLandscape field.
            titleImage.setSquare(com.bumptech.glide.c_2.f(isLandscape ? 0.24f : 0.3f, 0));
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogButtonOK".equals(tag)) {
            // The 1000dp corner radius is far larger than the button's height, so the ends come
            // out fully round.
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.toPixels(view.getContext(), 1000F), theme.getAccentColor(), 452984831));
            return true;
        } else if ("dialogImage".equals(tag)) {
            int radius = DensityUtils.toPixels(view.getContext(), 12F);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(theme.getAccentColor());
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top corners are rounded, matching the root's 12dp clip.
            drawable.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
            view.setBackground(drawable);
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_simultaneous_tip, null);
        float radius = DensityUtils.toPixels(activity, 12F);
        v.setClipToOutline(true);
        v.setOutlineProvider(new RoundRectOutlineProvider(radius));
        titleImage = v.findViewById(R.id.dialog_title);
        v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        TextView textView = v.findViewById(R.id.dialog_message);
        textView.setText(activity.getString(R.string.simultaneous_play_dialog_msg));
        // Runs after titleImage is assigned so the null check in updateSquare passes.
        updateSquare(isLandscape);
        return v;
    }
}
