/*
 * Finds an .lrc file in the media store by its title column and loads it through
 * AppHelper.createBillingWork. A missing context, no matching row and a query error all pass null
 * to that call.
 */
package app.lyrics.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.schedule.AppHelper;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.LogUtil;
import player.lyric.LyricText;

public final class MediaStoreLyricTask extends LyricTask {

    public final String title;

    public MediaStoreLyricTask(String title) {
        this.title = title;
    }

    @Override
    public final LyricText load() {
        Cursor cursor = null;
        String lrcPath = null;
        try {
            String[] columns = new String[]{MediaStore.MediaColumns.DATA};
            // Only non-empty .lrc rows whose title equals the given string are matched; with no
            // sort order given, whichever row the cursor returns first is used.
            String selection = "title = ? and _size > 0 and _data like '%.lrc'";
            String[] selectionArgs = new String[]{title};
            Context context = ActivityLifecycleTracker.getInstance().getApplication();
            if (context == null) {
                return AppHelper.createBillingWork(null);
            }
            cursor = context.getContentResolver().query(LyricLoader.MEDIA_FILES_URI, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                lrcPath = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.error("BaseLyricTask", e);
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return AppHelper.createBillingWork(lrcPath);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality by title lets the LinkedHashSet in LyricSearchTask drop a repeated media store
        // lookup.
        return title.equals(((MediaStoreLyricTask) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
