package com.android.billingclient.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;

import app.media.db.DbTransaction;
import app.util2.ContentValuesMapper;

/**
 * Writes how often a gift was shown in one place into its database row: a is the place ("list",
 * "rate", "sidebar", with the counters l_count, r_count, s_count); the row is the one of the
 * gift's package. The counters themselves are raised by the code that shows the gift.
 * As a database task, a is a file path instead, and the result is the _id of its mediatbl row.
 */
public final class m_2 implements ContentValuesMapper, DbTransaction {
    public final String a;

    public m_2(String place) {
        this.a = place;
    }

    @Override
    public String[] getColumnNames(Object gift) {
        return new String[]{((GiftEntity) gift).packageName};
    }

    @Override
    public void bindValues(ContentValues values, Object gift) {
        GiftEntity entity = (GiftEntity) gift;
        switch (a) {
            case "rate":
                values.put("r_count", entity.rCount);
                break;
            case "sidebar":
                values.put("s_count", entity.sCount);
                break;
            default:
                values.put("l_count", entity.lCount);
                break;
        }
    }

    /** Nothing is kept between two gifts. */
    @Override
    public void store(Object value) {
    }

    /** Nothing is kept between two gifts. */
    @Override
    public void onReset() {
    }

    /** The _id of the mediatbl row whose path is a, or -1 when there is none. */
    @Override
    public Object execute2(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select _id from mediatbl where path = ?", new String[]{a});
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}
