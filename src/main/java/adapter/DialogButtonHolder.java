package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseActivity;

import app.common.AppHelper;
import app.video.ui.UiActionTask;

/**
 * Item holder that runs an action for the host activity when clicked
 */
public final class DialogButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    //The parent adapter in which this button is shown
    public final TopRecentAdapter host;

    /**
     * Create the view holder tied to a parent adapter
     * @param topRecentAdapter the parent adapter
     * @param view the item view
     */
    public DialogButtonHolder(TopRecentAdapter topRecentAdapter, View view) {
        super(view);
        this.host = topRecentAdapter;
        view.setOnClickListener(this);
    }

    /**
     * Callback when the user clicks on the view
     * @param view view that was clicked on
     */
    @Override
    public final void onClick(View view) {
        // The action goes through FeatureHelper as UiActionTask 17 instead of running directly.
        // host.context must be a BaseActivity, or the cast throws.
        AppHelper.showFeaturesInterstitial((BaseActivity) host.
                context, new UiActionTask(this, 17));
    }
}
