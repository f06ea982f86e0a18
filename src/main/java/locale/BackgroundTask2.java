package locale;

import android.content.Context;

import app.ui.misc.LanguageCodeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names the language of an audio or subtitle track from the code the player reports (ISO 639-1,
 * or ISO 639-2 in its terminology or bibliographic form), in English, e.g. "eng", "en" or "ger"
 * give "English", "English", "German". The player settings compare these names.
 */
public final class BackgroundTask2 {
    private static BackgroundTask2 instance;

    public final Context context;
    /** Any known code, lower case, to its two-letter code. */
    private final Map<String, String> twoLetterCodes = new HashMap<>();

    private BackgroundTask2(Context context) {
        this.context = context;
        for (String code : Locale.getISOLanguages()) {
            twoLetterCodes.put(code, code);
            try {
                twoLetterCodes.put(new Locale(code).getISO3Language(), code);
            } catch (Exception ignored) {
                // a language without a three-letter code
            }
        }
        // The bibliographic codes (fre, ger, chi ...) and the program's own ("zht", "pob").
        for (Map.Entry<String, String> entry : new LanguageCodeMap(0).entrySet()) {
            String twoLetter = entry.getKey();
            int cut = twoLetter.indexOf('_');
            if (cut > 0) {
                twoLetter = twoLetter.substring(0, cut);
            }
            if (twoLetter.length() == 2 && !twoLetterCodes.containsKey(entry.getValue())) {
                twoLetterCodes.put(entry.getValue(), twoLetter);
            }
        }
    }

    public static synchronized BackgroundTask2 getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundTask2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null for a missing or unknown code, such as "und".
     */
    public final String getLanguageName(String code) {
        if (code == null) {
            return null;
        }
        String twoLetter = twoLetterCodes.get(code.trim().toLowerCase(Locale.ROOT));
        if (twoLetter == null) {
            return null;
        }
        return new Locale(twoLetter).getDisplayLanguage(Locale.ENGLISH);
    }
}
