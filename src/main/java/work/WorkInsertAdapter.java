/*
 * Lets one Room insertion adapter class serve four tables. kind picks both the SQL text in
 * createQuery and how bind fills its two placeholders, so the two methods must agree for each
 * kind. Any kind other than 3, 4 or 6 falls through to SystemIdInfo in both.
 */
package work;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkTag;

/**
 * Insert statement of the work database's small tables: kind 2 writes a SystemIdInfo row, kind 3 a
 * WorkName row, kind 4 a WorkProgress row and kind 6 a WorkTag row. owner is the object that uses it.
 */
public final class WorkInsertAdapter extends EntityInsertionAdapter<Object> {
    public final Object owner;
    public final int kind;

    public WorkInsertAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // With OR REPLACE, a row that clashes with an existing key overwrites it. WorkTag and
        // WorkName use OR IGNORE instead, so there the existing row is kept.
        if (kind == 4) {
            return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
        }
        if (kind == 6) {
            return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
        }
        if (kind == 3) {
            return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
        }
        return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        if (kind == 4) {
            WorkProgress progress = (WorkProgress) value;
            bindString(statement, 1, progress.getWorkSpecId());
            // The progress Data is serialized to bytes and stored as a blob. A null result is
            // bound as SQL NULL.
            byte[] data = Data.toByteArrayInternal(progress.getProgress());
            if (data == null) {
                statement.bindNull(2);
            } else {
                statement.bindBlob(2, data);
            }
            return;
        }
        if (kind == 6) {
            WorkTag tag = (WorkTag) value;
            bindString(statement, 1, tag.getTag());
            bindString(statement, 2, tag.getWorkSpecId());
            return;
        }
        if (kind == 3) {
            WorkName name = (WorkName) value;
            bindString(statement, 1, name.getName());
            bindString(statement, 2, name.getWorkSpecId());
            return;
        }
        // Reached for every kind not handled above, matching createQuery's fallback. value must
        // then be a SystemIdInfo, or the cast throws.
        SystemIdInfo info = (SystemIdInfo) value;
        bindString(statement, 1, info.workSpecId);
        statement.bindLong(2, info.systemId);
    }

    /**
     * Null values have to go through bindNull, because the statement's bindString does not accept
     * null.
     */
    public static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
