/*
 * Builds the query for one folder's video set and fills each result set from a row. K selects from
 * mediatbl the rows with type 1, show = 1 and size above AppUtils.getVideoSizeLimit() whose folder
 * path equals the given path, escaped by DatabaseUtils.sqlEscapeString, grouped by folder path.
 * fillSet then reads column 4 as the latest date and column 5 as the total size.
 */
package media.folder;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.media.b_2;
import android.text.TextUtils;

import app.media.query.MediaSetQuery;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;

public final class AlbumFolderQuery extends MediaSetQuery {

    public final String folderPath;

    public AlbumFolderQuery(String folderPath) {
        super(1, -21);
        this.folderPath = folderPath;
    }

    @Override
    public final String[] A() {
        return null;
    }

    @Override
    public final void fillSet(Cursor cursor, MediaSet mediaSet) {
        mediaSet.date = cursor.getLong(4);
        mediaSet.size = cursor.getLong(5);
        // The primary storage root shows the app's storage name; any other path shows its file
        // name.
        if (TextUtils.equals(mediaSet.name, "/storage/emulated/0")) {
            mediaSet.description = ActivityLifecycleTracker.getInstance().getApplication().getString(com.elift.hdplayer.R.string.storage_name);
        } else {
            mediaSet.description = FileUtils.getFileName(mediaSet.name, false);
        }
    }

    @Override
    public final String K() {
        return b_2.m(new StringBuilder("select folder_path, count(folder_path), 0 as album_id, path, max(date),sum(size) from mediatbl  where type = 1 and show = 1 and size > ")
                .append(AppUtils.getVideoSizeLimit()).append(" and folder_path = "), DatabaseUtils.sqlEscapeString(this.folderPath), " group by folder_path");
    }
}
