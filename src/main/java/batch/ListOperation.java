package batch;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.video.entity.DownloadFile;

import java.util.List;

import app.media.db.DbTransaction;

/**
 * Removes the rows of deleted downloads (a list of DownloadFile) from the download table, in one
 * transaction.
 */
public final class ListOperation implements DbTransaction {
    public final List items;
    public final int mode;

    public ListOperation(List items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override
    public final Object execute2(SQLiteDatabase db) {
        // A null list deletes nothing.
        if (items != null) {
            for (Object item : items) {
                db.delete("download", "url = ?", new String[]{((DownloadFile) item).url});
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public final boolean useTransaction() {
        return true;
    }
}
