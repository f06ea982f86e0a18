/*
 * Shows a dialog confirming that feedback was sent, sized with a 0.7 ratio. The cancel button is
 * hidden so only OK remains, and OK passes the click to an ad click handler created with this
 * fragment and code 7.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import ads.AdClickHandler;

public class FeedbackCompletedDialog extends BaseDialogFragment {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final float getDialogRatio() {
        return 0.7f;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without a parent, so the layout params on the XML root are not
        // resolved against a container.
        View view = layoutInflater.inflate(R.layout.dialog_feedback_completed, null);
        view.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new AdClickHandler(this, 7));
        return view;
    }
}
