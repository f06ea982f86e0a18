package app.ui.files;

import android.view.View;

import app.playlist.tree.PlaylistNode;

/**
 * Told when a row of the file browser is tapped: a folder, a video, or a video's more button
 * (told apart by the view).
 */
public interface ItemClickListener {

    void onItemClick(PlaylistNode node, View view);
}
