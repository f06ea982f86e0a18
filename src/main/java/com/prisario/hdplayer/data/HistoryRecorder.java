package com.prisario.hdplayer.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ui.misc.PlayerPrefs;

/**
 * Play history of the safe box: the titles played from it, newest first, at most 20, kept in the
 * player preferences as one line per title.
 */
public class HistoryRecorder {
    private static final String KEY = "key_safe_play_history";
    private static final int MAX = 20;

    public static void record(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        SharedPreferences prefs = PlayerPrefs.getInstance().prefs;
        StringBuilder history = new StringBuilder(title);
        int count = 1;
        for (String old : prefs.getString(KEY, "").split("\n")) {
            if (count >= MAX) {
                break;
            }
            if (!old.isEmpty() && !old.equals(title)) {
                history.append('\n').append(old);
                count++;
            }
        }
        prefs.edit().putString(KEY, history.toString()).apply();
    }
}
