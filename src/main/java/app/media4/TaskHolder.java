package app.media4;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.entity.VideoBookmark;

import java.util.ArrayDeque;
import java.util.Collections;

import app.media.db.DbTransaction;
import app.media.tasks.PlaylistCleanupTask;
import app.playback2.ValueUpdater;
import ui.recycle.DragPredicate;

/**
 * Small job or callback handed out by its owner, picked by kind:
 * the MediaItem form stores the position an item was left at (start_time) in the media database;
 * 9 keeps released write locks for reuse (at most 10); 17 deletes a playlist (owner the MediaSet);
 * 19 saves a renamed bookmark (owner the VideoBookmark); 20 lets the video overlay's own edge views
 * take the window insets; 24 lets only the song rows of a fixed playlist be dragged, not the
 * shuffle header at row 0; 26 copies a replayed item's reset position onto its equal queue items;
 * 27 is the helper of a divider decoration config and carries nothing else.
 */
public final class TaskHolder implements DbTransaction, DragPredicate, ValueUpdater, OnApplyWindowInsetsListener {
    /** Kind of the MediaItem form. */
    private static final int KIND_ITEM_POSITION = -1;

    public final Object owner;
    public final int kind;
    private final ArrayDeque pool;

    public TaskHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.pool = null;
    }

    public TaskHolder(MediaItem item) {
        this.owner = item;
        this.kind = KIND_ITEM_POSITION;
        this.pool = null;
    }

    public TaskHolder(int kind) {
        this.owner = null;
        this.kind = kind;
        this.pool = new ArrayDeque();
    }

    /**
     * Kind 9: keeps a write lock no longer held by anyone, up to 10 of them.
     */
    public void release(Object lock) {
        synchronized (pool) {
            if (pool.size() < 10) {
                pool.offer(lock);
            }
        }
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        switch (kind) {
            case KIND_ITEM_POSITION: {
                MediaItem item = (MediaItem) owner;
                ContentValues values = new ContentValues();
                values.put("start_time", item.bitsPerSample);
                return db.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(item.mediaId)}) > 0;
            }
            case 17:
                return new PlaylistCleanupTask(Collections.singletonList((MediaSet) owner), 0).execute2(db);
            case 19: {
                // A bookmark's row id is kept in its mediaId (see MixedMediaQuery kind 1).
                VideoBookmark bookmark = (VideoBookmark) owner;
                ContentValues values = new ContentValues();
                values.put("name", bookmark.name);
                return db.update("bookmark", values, "_id = ?", new String[]{String.valueOf(bookmark.mediaId)}) > 0;
            }
            default:
                return null;
        }
    }

    @Override
    public boolean useTransaction() {
        return true;
    }

    @Override
    public boolean canDrag(int position) {
        return position > 0;
    }

    @Override
    public void update(Object oldValue, Object newValue) {
        ((MediaItem) oldValue).sortValue = ((MediaItem) newValue).sortValue;
    }

    /**
     * The overlay itself takes no padding and consumes nothing; its top, side and bottom views
     * pad themselves from the same insets.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return insets;
    }
}
