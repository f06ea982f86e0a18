package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.ui.misc.LanguageCodes;

/**
 * Opener of the language database ("language.db"). Opens are counted, so several readers can share
 * the connection and it is closed after the last closeDatabase. On creation the "language" table
 * is filled with the languages the subtitle search knows (the codes of LanguageCodes), named in
 * English and sorted by name.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public int openCount;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "language.db", null, 1);
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount == 0 || database == null) {
            database = getWritableDatabase();
        }
        openCount++;
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0 && database != null) {
            close();
            database = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists language (_id integer primary key autoincrement, name text not null, code text not null)");
        ArrayList<String> rows = new ArrayList<>();
        for (String code : LanguageCodes.languageMap.keySet()) {
            // "zh_tw" gives "Chinese (Taiwan)", "pt" gives "Portuguese".
            String name = Locale.forLanguageTag(code.replace('_', '-')).getDisplayName(Locale.ENGLISH);
            if (name == null || name.isEmpty() || name.equalsIgnoreCase(code)) {
                continue;
            }
            rows.add(name + "\n" + code);
        }
        Collections.sort(rows);
        ContentValues values = new ContentValues();
        for (String row : rows) {
            int cut = row.indexOf('\n');
            values.clear();
            values.put("name", row.substring(0, cut));
            values.put("code", row.substring(cut + 1));
            db.insert("language", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
