package com.prisario.hdplayer.media;

import android.net.Uri;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos of one folder, shown as one row of the video folder grid.
 */
public class VideoGroup {
    private final String folder;
    private final ArrayList<MediaItem> medias = new ArrayList<>();

    public VideoGroup(String folder) {
        this.folder = folder;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(folder));
    }

    public ArrayList<MediaItem> getMedias() {
        return medias;
    }

    public void add(MediaItem media) {
        medias.add(media);
    }

    /** Groups are the same when they are of the same folder. */
    @Override
    public boolean equals(Object o) {
        return o instanceof VideoGroup && folder.equals(((VideoGroup) o).folder);
    }

    @Override
    public int hashCode() {
        return folder.hashCode();
    }
}
