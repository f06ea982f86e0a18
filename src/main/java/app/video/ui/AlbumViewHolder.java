/*
 * Holds the views of one album row and handles taps on it. The menu icon opens a menu dialog for
 * the bound set. A tap anywhere else first saves the list's scroll position in ObjectStore. For id
 * -17 it then opens the hidden-folders screen. For any other set it shows an interstitial, which
 * is handed a DispatchRunnable with code 25. The set field is assigned by AlbumAdapter.bindItem,
 * and onClick reads it.
 */
package app.video.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BaseDialog;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.base.BaseActivity;

import app.common.AppHelper;
import app.ui4.DispatchRunnable;
import app.util2.ObjectStore;
import app.views.BaseViewHolder;

public final class AlbumViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final ImageView cover;
    public final ImageView menu;
    public final TextView title;
    public final TextView artist;
    public final TextView count;
    public final AlbumFragment owner;
    /**
     * Written by AlbumAdapter.bindItem before the row is shown. onClick uses it for the menu
     * dialog and the id check.
     */
    public MediaSet set;

    public AlbumViewHolder(AlbumFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.cover = view.findViewById(R.id.music_item_album);
        this.menu = view.findViewById(R.id.music_item_menu);
        this.title = view.findViewById(R.id.music_item_title);
        this.artist = view.findViewById(R.id.music_item_artist);
        this.count = view.findViewById(R.id.music_item_count);
        this.itemView.setOnClickListener(this);
        this.menu.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ImageView imgMenu = this.menu;
        AlbumFragment fragment = this.owner;
        if (view == imgMenu) {
            BaseDialog dialog = app.dialog2.MediaSetMenuDialog.newInstance(this.set);
            int i = AlbumFragment.DEFAULT_VALUE;
            dialog.show(((BaseActivity) fragment.activity).getSupportFragmentManager(), null);
            return;
        }
        // Saves the top offset and the adapter position of the first visible child. For example, a
        // child at top -40 and position 3 stores -40 and 3. When the list sits exactly at its
        // start (0, 0), nothing is written and any earlier values stay in the store.
        RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
        View child = layoutManager.getChildAt(0);
        if (child != null) {
            int top = child.getTop();
            int position = layoutManager.getPosition(child);
            if (top != 0 || position != 0) {
                ObjectStore.put(top, "FragmentAlbum_lastOffset");
                ObjectStore.put(position, "FragmentAlbum_lastPosition");
            }
        }

        // -17 is the same id that AlbumAdapter shows with the artist line and menu. Here it opens
        // the hidden-folders activity instead of the interstitial path.
        if (set.mediaSetId == -17) {
            Context context = fragment.activity;
            int defaultFlags = ActivityHiddenFolders.DEFAULT_FLAGS;
            context.startActivity(new Intent(context, ActivityHiddenFolders.class));
            return;
        }
        AppHelper.showFeaturesInterstitial(fragment.activity, new DispatchRunnable(this, 25));
    }
}
