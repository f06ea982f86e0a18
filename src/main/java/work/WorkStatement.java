package work;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared delete statement of the work database's small tables: kind 2 deletes the SystemIdInfo
 * of one work spec, kind 0 the WorkProgress of one work spec and kind 1 every WorkProgress row.
 */
public final class WorkStatement extends SharedSQLiteStatement {
    public final Object owner;
    public final int kind;

    public WorkStatement(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 1:
                return "DELETE FROM WorkProgress";
            default:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
        }
    }
}
