package com.android.billingclient.api;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.db.DbTransaction;

/**
 * Stores the artwork picked for a music set (album -5, artist -4, folder -6, genre -8 or a
 * playlist by its id): the set's album_picture row gets the picture path, and with applyAll the
 * set's tracks get it as their own album picture too. The result is TRUE.
 */
public final class h_2 implements DbTransaction {
    public final String name;
    public final int setId;
    public final String path;
    public final boolean applyAll;

    public h_2(String name, int setId, String path, boolean applyAll) {
        this.name = name;
        this.setId = setId;
        this.path = path;
        this.applyAll = applyAll;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("s_pic", path);
        String[] key = new String[]{String.valueOf(setId), name};
        if (db.update("album_picture", values, "s_id = ? and s_name = ?", key) <= 0) {
            values.put("s_id", setId);
            values.put("s_name", name);
            db.insert("album_picture", null, values);
        }
        if (applyAll) {
            ContentValues trackValues = new ContentValues();
            trackValues.put("album_pic", path);
            String where;
            switch (setId) {
                case -5:
                    where = "album = ?";
                    break;
                case -4:
                    where = "artist = ?";
                    break;
                case -6:
                    where = "folder_path = ?";
                    break;
                case -8:
                    where = "genres = ?";
                    break;
                default:
                    where = null;
                    break;
            }
            if (where != null) {
                db.update("mediatbl", trackValues, "type = 0 and " + where, new String[]{name});
            } else if (setId > 0) {
                db.update("mediatbl", trackValues, "_id in (select m_id from playlist_map where p_id = ?)",
                        new String[]{String.valueOf(setId)});
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public boolean useTransaction() {
        return true;
    }
}
