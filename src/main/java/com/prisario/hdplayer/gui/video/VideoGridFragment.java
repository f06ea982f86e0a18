/*
 * Builds a grid of video folders. onCreateView creates a GridRecyclerView, attaches a
 * VideoFileAdapter and starts loadGroups, which runs on its own thread, puts each MediaItem into a
 * VideoGroup keyed by its parent directory (first-seen order kept by the LinkedHashMap), then
 * posts to the grid to replace the adapter's items. playList passes a non-empty list to
 * MediaOperator.play.
 */
package com.prisario.hdplayer.gui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.hdplayer.media.VideoGroup;
import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.CommonUtils;
import lib.media.app.core.play.MediaOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of the video folders: one card per folder with its video count; tapping a card plays the
 * folder's videos.
 */
public class VideoGridFragment extends Fragment {

    /** A grid that tells the width of one column, for sizing the thumbnails. */
    public static class GridRecyclerView extends RecyclerView {
        public GridRecyclerView(Context context) {
            super(context);
        }

        public int getColumnWidth() {
            int span = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            // Inner width split evenly over the columns with integer division, e.g. width 1080,
            // padding 12 each side, span 3 gives 1056 / 3 = 352. The cast requires a
            // GridLayoutManager, and before layout the width is 0, so the result is 0.
            return (getWidth() - getPaddingLeft() - getPaddingRight()) / span;
        }
    }

    public GridRecyclerView gridView;
    private VideoFileAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        gridView = new GridRecyclerView(context);
        // Three columns on a large screen or in landscape, two otherwise.
        int span = CommonUtils.isLargeScreen(context) || CommonUtils.isLandscape(context) ? 3 : 2;
        gridView.setLayoutManager(new GridLayoutManager(context, span));
        adapter = new VideoFileAdapter(this);
        gridView.setAdapter(adapter);
        loadGroups();
        return gridView;
    }

    /** Reads the videos off the main thread and groups them by folder, in the order read. */
    private void loadGroups() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List videos = com.bumptech.glide.e_2.b0(1, true);
                final Map<String, VideoGroup> groups = new LinkedHashMap<>();
                for (Object o : videos) {
                    MediaItem media = (MediaItem) o;
                    // new File(null) throws, so items without a path are skipped.
                    if (media.getPath() == null) {
                        continue;
                    }
                    // Videos in the same directory share one group because they share this parent
                    // path string as the key.
                    String folder = new File(media.getPath()).getParent();
                    VideoGroup group = groups.get(folder);
                    if (group == null) {
                        group = new VideoGroup(folder);
                        groups.put(folder, group);
                    }
                    group.add(media);
                }
                // The adapter is changed only on the main thread; the map is complete before this
                // runnable is posted.
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        adapter.addItems(groups.values());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /** Plays the videos in the video player, from the first. */
    public void playList(ArrayList<MediaItem> medias) {
        // An empty list never starts the player.
        if (!medias.isEmpty()) {
            MediaOperator.play(getActivity(), medias, 1, false);
        }
    }
}
