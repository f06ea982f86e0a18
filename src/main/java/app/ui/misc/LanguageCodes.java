/*
 * Holds one shared two-letter-to-three-letter language map, built once at class load.
 */
package app.ui.misc;

public abstract class LanguageCodes {
    public final static LanguageCodeMap languageMap;

    static {
        languageMap = new LanguageCodeMap(0);
        new LanguageCodeMap(1);
    }
}
