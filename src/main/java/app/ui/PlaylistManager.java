/*
 * Holds one untyped list that different callers fill with different element types. It can hold
 * encoder entries looked up by data class, TaskKey records numbered by name, media items written
 * to a playlist table, or title prefixes used for filtering. Each method casts the elements to its
 * own type, so the list's contents decide which methods can be used. getInstance lazily creates
 * one shared instance. The constructors build others, and one of them wraps a list passed in by
 * the caller.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import image.core.QualityFileEncoder;
import app.media.db.DbTransaction;
import app.registry.EncoderEntry;
import app.schedule.TaskKey;
import app.util2.Filter;
import app.util4.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PlaylistManager implements DbTransaction, Filter {

    /**
     * The lock is taken only while instance is still null, and the null check is repeated inside
     * it so that only one instance is created.
     */
    public static PlaylistManager getInstance() {
        if (instance == null) {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager();
                }
            }
        }
        return instance;
    }

    public static PlaylistManager instance;

    public static PlaylistManager secondary;

    // The items data
    public final List items;

    public PlaylistManager() {
        items = new ArrayList<>();
    }

    /**
     * Returns the encoder of the first entry whose data class is cls or a supertype of it, so list
     * order decides between overlapping matches. Returns null when no entry matches.
     */
    public synchronized QualityFileEncoder getHandlerFor(Class cls) {
        List entrys = items;
        int size = entrys.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = (EncoderEntry) entrys.get(i);
            if (entry.dataClass.isAssignableFrom(cls)) {
                return entry.encoder;
            }
        }
        return null;
    }

    /**
     * Returns -2 for null. Otherwise it finds the first TaskKey with that name, adding a new one
     * when none exists, and returns its sequence. The search and the add share the list lock, so
     * two calls with one name yield one key.
     */
    public int getIdByName(String str) {
        Object obj = null;
        if (str == null) {
            return -2;
        }

        Collection items2 = items;
        synchronized (items2) {
            Collection collection = items2;
            if (CommonUtils.sizeOf(collection) != 0) {
                Iterator it = collection.iterator();
                while (true) {
                    if (it.hasNext()) {
                        TaskKey next = (TaskKey) it.next();
                        if (str.equals(next.name)) {
                            obj = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }

            TaskKey entry = (TaskKey) obj;
            if (entry == null) {
                entry = new TaskKey(str);
                items.add(entry);
            }
            return entry.sequence;
        }
    }

    @Override
    public Object execute2(SQLiteDatabase sQLiteDatabase) {
        // All existing rows for playlist -9 are removed first, so afterwards the table holds only
        // the items written below.
        sQLiteDatabase.delete(
                "playlist_map",
                "p_id = ?",
                new String[] {String.valueOf(-9)});
        int count = 0;
        ContentValues contentValues = new ContentValues();
        for (MediaItem item : (List<MediaItem>) items) {
            // Only items with media type 1 are written; all others are skipped.
            if (item.mediaType == 1) {
                contentValues.put("m_id", item.mediaId);
                contentValues.put(
                        "p_id",
                        -9);
                // Counts only inserts that did not return -1, and CONFLICT_REPLACE overwrites a
                // clashing row instead of failing. For example, 5 items of which 3 have type 1 and
                // insert cleanly return 3.
                if (sQLiteDatabase.insertWithOnConflict(
                        "playlist_map",
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE) != -1L) {
                    count++;
                }
                // The values are cleared after each item so that no column carries over to the
                // next.
                contentValues.clear();
            }
        }
        return count;
    }

    /**
     * Removes every TaskKey whose sequence equals id, not just the first.
     */
    public void removeById(int id) {
        synchronized (items) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                if ((((TaskKey) it.next()).sequence == id ? 1 : 0) != 0) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public boolean useTransaction() {
        return true;
    }

    // implements Filter
    @Override
    public boolean accept(Object obj) {
        String str = ((MediaItem) obj).title;
        List<String> alist = items;
        // An empty prefix list accepts nothing.
        if (alist.isEmpty()) {
            return false;
        }
        // A title is rejected as soon as it starts with any prefix, and accepted only if none
        // match. For example, prefixes ["._"] reject "._song" and accept "song".
        Iterator<String> it = alist.iterator();
        while (it.hasNext()) {
            if (str.startsWith(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Type 3 gives a LinkedList; type 1 and every other value give an ArrayList.
     */
    public PlaylistManager(int type) {
        if (type != 1) {
            if (type != 3) {
                items = new ArrayList<>();
                return;
            }
            items = new LinkedList<>();
            return;
        }
        items = new ArrayList<>();
    }

    /**
     * The given list is kept as is, not copied, so changes the caller makes to it show here.
     */
    public PlaylistManager(List items) {
        this.items = items;
    }
}
