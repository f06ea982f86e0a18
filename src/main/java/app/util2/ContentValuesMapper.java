/*
 * Declares column names, binding values into ContentValues, storing a value and a reset hook.
 */
package app.util2;

import android.content.ContentValues;

public interface ContentValuesMapper {
    String[] getColumnNames(Object types);
    void bindValues(ContentValues contentValues, Object objs);
    void store(Object value);
    void onReset();
}
