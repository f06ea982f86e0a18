/*
 * Shows the auto-play prompt dialog. It draws a rounded, solid-colour background, inflates its
 * layout and sets the cancel button's text. Both buttons go to one DialogButtonClickListener
 * class, and each button gets a different second argument.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;

public class AutoPlayDialog extends BaseDialogFragment {
    /**
     * Builds a new GradientDrawable on each call. The colour is a packed ARGB int. The 12 dp
     * corner radius is converted to pixels with the application context from
     * ActivityLifecycleTracker, so the radius looks the same on every screen density.
     */
    @Override
    public final Drawable getBackgroundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-14277082);
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
        return gradientDrawable;
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_auto_play_layout, null);
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) view.findViewById(R.id.dialog_button_ok);

        // The OK and cancel buttons share the listener class and differ only in the index passed
        // to it.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new DialogButtonClickListener(this, 0));
        ((TextView) view.findViewById(R.id.dialog_button_cancel)).setText(R.string.dialog_auto_play_cancel);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new DialogButtonClickListener(this, 1));
    }
}
