package app.country;

import android.content.Context;

import app.database.DatabaseHelper;

/**
 * The app's language list for subtitle search: one shared database whose "language" table holds
 * each language's English name and two-letter code. Open it through helper and close it again when
 * done.
 */
public final class LanguageDatabase {
    public static LanguageDatabase instance;

    public final Object helper;

    public LanguageDatabase(Context context) {
        this.helper = new DatabaseHelper(context.getApplicationContext());
    }

    public static synchronized LanguageDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageDatabase(context);
        }
        return instance;
    }
}
