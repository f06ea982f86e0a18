package hidden;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import app.media.db.DbTransaction;
import app.media.hide.HideMediaOperation;

/**
 * Rewrites the hidden-media rows of several items at once (after their folder was renamed), each
 * the way HideMediaOperation rewrites one. The result is TRUE.
 */
public final class HiddenItemsTask implements DbTransaction {
    public final List items;

    public HiddenItemsTask(List items) {
        this.items = items;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        for (Object item : items) {
            new HideMediaOperation(1, (MediaItem) item).run(db);
        }
        return Boolean.TRUE;
    }

    @Override
    public boolean useTransaction() {
        return true;
    }
}
