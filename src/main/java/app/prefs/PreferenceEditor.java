package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.ActivityLifecycleTracker;

import java.util.Map;
import java.util.Set;

/**
 * Named SharedPreferences store of the application. Reads return the given default when a key is
 * absent; writes are applied at once (asynchronously on disk). putInt takes the value before the
 * key, as all its callers write it.
 */
public class PreferenceEditor {
    public final SharedPreferences preferences;

    public PreferenceEditor(String name) {
        Context context = ActivityLifecycleTracker.getInstance().getApplication();
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final boolean contains(String key) {
        return preferences.contains(key);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public final int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public final long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public final float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public final String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public final void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public final void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public final void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /** A null value removes the key. */
    public final void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Writes every entry in one edit, each by the type of its value (Boolean, Integer, Long,
     * Float, String or a Set of String); a null value removes its key.
     */
    public final void putAll(Map<String, ?> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        editor.apply();
    }

    /**
     * Removes the keys through the given editor, which the caller then commits; with a null
     * editor they are removed in one edit applied here.
     */
    public final void removeKeys(SharedPreferences.Editor editor, String... keys) {
        SharedPreferences.Editor target = editor != null ? editor : preferences.edit();
        for (String key : keys) {
            target.remove(key);
        }
        if (editor == null) {
            target.apply();
        }
    }
}
