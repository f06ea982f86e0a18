package com.prisario.hdplayer.util;

import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaItem;

import app.hidemedia.HideMediaUtils;
import app.ui.misc.MusicLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * File moves of the safe box: hiding moves a media file into the hidden folder and records it in
 * the hidden list of its type (0 music, 1 video); restoring moves it back to its source path and
 * drops the record; deleting removes the hidden file and its record. Each answers whether the
 * file was moved (deleted).
 */
public class MediaFileOps {

    /**
     * Moves the file at item.title into the hidden folder; item.path keeps the source path. Answers
     * false also when the move was done but the hidden list could not be written.
     */
    public static boolean hideMedia(MediaItem item) {
        String source = item.title;
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        File from = new File(source);
        File to = new File(MusicLoader.uniquePath(HideMediaUtils.hideDir, from.getName()));
        to.getParentFile().mkdirs();
        if (!from.renameTo(to)) {
            return false;
        }
        item.path = source;
        item.title = to.getAbsolutePath();
        int type = item.isMusic() ? 0 : 1;
        ArrayList list = HideMediaUtils.readHiddenList(type);
        list.add(item);
        return HideMediaUtils.saveHiddenList(type, list);
    }

    public static boolean restoreVideo(MediaItem item) {
        return restore(item, 1);
    }

    public static boolean restoreAudio(MediaItem item) {
        return restore(item, 0);
    }

    /** Deletes the hidden file (item.title) and drops it from the hidden list of its type. */
    public static boolean deleteHidden(MediaItem item) {
        if (TextUtils.isEmpty(item.title) || !new File(item.title).delete()) {
            return false;
        }
        int type = item.isMusic() ? 0 : 1;
        HideMediaUtils.saveHiddenList(type, HideMediaUtils.readHiddenList(type));
        return true;
    }

    /** Moves the hidden file (item.title) back to its source path (item.path). */
    private static boolean restore(MediaItem item, int type) {
        if (TextUtils.isEmpty(item.title) || TextUtils.isEmpty(item.path)) {
            return false;
        }
        File to = new File(item.path);
        to.getParentFile().mkdirs();
        if (!new File(item.title).renameTo(to)) {
            return false;
        }
        ArrayList list = HideMediaUtils.readHiddenList(type);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(((MediaItem) it.next()).title, item.title)) {
                it.remove();
            }
        }
        HideMediaUtils.saveHiddenList(type, list);
        item.title = item.path;
        return true;
    }
}
