/*
 * Click handler for the artwork search screen whose behavior depends on the action code given at
 * construction. Code 0 closes the activity. Any other code hides the tip layout if it is currently
 * visible.
 */
package app.ui4;

import android.view.View;

import com.prisario.music.activity.ActivityArtworkSearch;

public final class ArtworkSearchClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityArtworkSearch activity;

    public ArtworkSearchClickListener(final ActivityArtworkSearch activityArtworkSearch, final int action) {
        this.action = action;
        this.activity = activityArtworkSearch;
    }

    @Override
    public final void onClick(final View view) {
        int action = this.action;
        final ActivityArtworkSearch activityArtworkSearch = this.activity;
        switch (action) {
            case 0: {
                final int defaultFlag = ActivityArtworkSearch.defaultFlag;
                activityArtworkSearch.finish();
                return;
            }
            default: {
                final int defaultFlag = ActivityArtworkSearch.defaultFlag;
                // The visibility check means repeated clicks change nothing once the tip is gone.
                if (activityArtworkSearch.tipLayout.getVisibility() == View.VISIBLE) {
                    activityArtworkSearch.tipLayout.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
