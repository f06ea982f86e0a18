/*
 * Links the artwork search activity's toolbar to its embedded web view. setMenuVisible shows or
 * hides the back menu item. A click on that item steps the web view back one page when it has
 * history to go back to.
 */
package app.ui4;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.lb.library.web.SimpleWebView;

import menu.MenuVisibilityListener;

public final class ArtworkSearchMenuListener implements MenuVisibilityListener, Toolbar.OnMenuItemClickListener {
    public final ActivityArtworkSearch activity;
    public ArtworkSearchMenuListener(final ActivityArtworkSearch activity) {
        this.activity = activity;
    }
    @Override
    public void setMenuVisible(final boolean visible) {
        final MenuItem backMenuItem = this.activity.backMenuItem;
        // The back item field can be null, and a visibility change is then simply dropped.
        if (backMenuItem != null) {
            backMenuItem.setVisible(visible);
        }
    }
    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        final int defaultFlag = ActivityArtworkSearch.defaultFlag;
        final ActivityArtworkSearch activity = this.activity;
        if (menuItem.getItemId() == R.id.menu_artwork_back) {
            final SimpleWebView webView = activity.webView;
            if (webView.webView.canGoBack()) {
                webView.webView.goBack();
                // refreshState is called only after an actual goBack, so the wrapper is told about
                // the page change.
                webView.refreshState();
            }
        }
        // Returns false in every case, so the click is never reported as consumed.
        return false;
    }
}
