/*
 * Holds one watch-history row. The more icon opens a WatchItemMenu for the bound item, and every
 * other registered click plays the item's URL. The WatchItem is set by WatchHistoryAdapter's bind,
 * so each click relies on item being assigned.
 */
package app.video3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.entity.WatchItem;

import app.downloads.WatchItemMenu;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util3.AppUtils;

public final class WatchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagInterpreter {

    public final WatchHistoryFragment fragment;

    public final ImageView selectIcon;
    public WatchItem item;

    public final TextView nameView;
    public final TextView urlView;

    public WatchHistoryViewHolder(WatchHistoryFragment watchHistoryFragment, View view) {
        super(view);
        fragment = watchHistoryFragment;
        // The more icon is kept only as a local; only its click listener is needed.
        ImageView moreIcon = (ImageView) view.findViewById(R.id.image_more);
        selectIcon = (ImageView) view.findViewById(R.id.image_select);
        selectIcon.setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.name);
        urlView = (TextView) view.findViewById(R.id.url);
        moreIcon.setOnClickListener(this);
        view.setOnClickListener(this);
        ThemeManager.getInstance().applyWithInterpreter(view, this);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Only the check-box tag is styled here; returning false leaves other tags unhandled by
        // this row.
        if (!"videoCheckBox".equals(obj)) {
            return false;
        }
        AppUtils.applyCheckBoxState(theme, obj, view);
        return true;
    }

    @Override
    public final void onClick(View view) {
        int defaultValue = WatchHistoryFragment.DEFAULT_VALUE;
        ActivityHost activityHost = this.fragment;
        // The item is passed to the menu as a Parcelable argument under "watchItem", and the
        // handler returns before the play path.
        if (view.getId() == R.id.image_more) {
            WatchItem watchItem = this.item;
            WatchItemMenu watchItemMenu = new WatchItemMenu();
            Bundle bundle = new Bundle();
            bundle.putParcelable("watchItem", watchItem);
            watchItemMenu.setArguments(bundle);
            watchItemMenu.show(((BaseActivity) activityHost.activity).getSupportFragmentManager(), (String) null);
            return;
        }
        // Row taps and select-icon taps both land here and open the item's URL, with false as the
        // last argument.
        String url = this.item.url;
        AppUtils.playNetworkUrl(activityHost.activity, url, false);
    }
}
