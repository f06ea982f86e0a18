/*
 * Overrides the system locale with an in-app language stored in player preferences. loadLocale
 * reads the stored choice, isLocaleChanged compares it or the startup locale with a Configuration,
 * and the other methods rewrite configurations or resources to match. localeCache holds
 * per-context records keyed by identity hash, either the last locale name or a recreate flag.
 * refreshActivityLocale uses them to decide when an activity must be recreated. Most methods
 * reload the shared static currentLocale from preferences on each call.
 */
package app.locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.crop.CropCompleteCallback;

import java.util.Locale;

import app.tracker.LocaleTracker;

import app.ui.misc.PlayerPrefs;

import app.util4.CommonUtils;

import app.common.AppHelper;

import app.util2.LogUtil;

//本地语言管理类
public abstract class LocaleHelper {
    /**
     * Set once at class load; nothing shown here reassigns it, so later system locale changes are
     * not seen.
     */
    public static Locale systemLocale = Locale.getDefault();
    public static Locale currentLocale;
    public static CropCompleteCallback localeProvider;
    public static final LocaleTracker localeCache = new LocaleTracker(2);
    /**
     * While true, the next refreshActivityLocale call only records the locale and never recreates.
     */
    public static boolean firstRun = true;

    /**
     * Returns the same context when nothing differs. Otherwise it copies the configuration,
     * leaving the original untouched, and builds a new context with the chosen or system locale
     * and its layout direction.
     */
    public static Context wrapContext(Context context) {
        Configuration sysConfig = context.getResources().getConfiguration();
        if (isLocaleChanged(sysConfig)) {
            currentLocale = loadLocale();
            Locale loaded = currentLocale != null ? currentLocale : systemLocale;
            sysConfig = new Configuration(sysConfig);
            sysConfig.setLocale(loaded);
            sysConfig.setLayoutDirection(loaded);
            context = context.createConfigurationContext(sysConfig);
        }
        return context;
    }

    /**
     * Returns null when the stored language is empty, and callers then use systemLocale. The
     * country also comes from preferences and may be empty.
     */
    public static Locale loadLocale() {
        String language = PlayerPrefs.getInstance().getLocalLanguage();
        if (!TextUtils.isEmpty(language)) {
            return new Locale(language, PlayerPrefs.getInstance().getLocalCountry());
        }
        return null;
    }

    /**
     * This also reloads currentLocale as a side effect. A null configuration or locale counts as
     * unchanged. With a stored choice, a differing language or country means changed; without one,
     * only the language is checked against systemLocale. For example, stored "fr" with an empty
     * country against fr_FR returns true.
     */
    public static boolean isLocaleChanged(Configuration sysConfig) {
        currentLocale = loadLocale();
        if (sysConfig == null) {
            return false;
        }
        Locale locale = sysConfig.locale;
        if (locale == null) {
            return false;
        }
        if (currentLocale != null) {
            return !CommonUtils.equalsSafe(currentLocale.getLanguage(), locale.getLanguage()) || !CommonUtils.equalsSafe(currentLocale.getCountry(), locale.getCountry());
        }
        return !CommonUtils.equalsSafe(systemLocale.getLanguage(), locale.getLanguage());
    }

    public static Configuration adjustConfiguration(Activity context, Configuration sysConfig) {
        if (isLocaleChanged(sysConfig)) {
            // Before Oreo the configuration is copied, so the caller's object is not mutated; from
            // Oreo on, the passed object itself is updated and returned.
            if (!AppHelper.isOreoOrLater()) {
                sysConfig = new Configuration(sysConfig);
            }
            boolean inCompany = LogUtil.inCompany;
            updateResourcesLocale(context.getResources(), sysConfig);
        }
        return sysConfig;
    }

    public static void applyActivityLayout(Activity activity) {
        boolean inCompany = LogUtil.inCompany;
        recordContextLocale(activity, null);
        // Layout direction is set only when an RTL locale has been seen or a stored choice exists.
        // Failures from the window are swallowed, and recording still continues for the
        // application context.
        if (localeCache.rtl || currentLocale != null) {
            currentLocale = loadLocale();
            Locale locale = currentLocale != null ? currentLocale : systemLocale;
            int dir = TextUtils.getLayoutDirectionFromLocale(locale);
            try {
                activity.getWindow().getDecorView().setLayoutDirection(dir);
            } catch (Exception e) {
                boolean logEnabled = LogUtil.inCompany;
            }
        }
        recordContextLocale(activity.getApplication(), null);
    }

    //activity销毁时移除其记录
    public static void forgetActivity(Activity activity) {
        boolean inCompany = LogUtil.inCompany;
        // A null activity is ignored; both records are keyed by the same identity hash used when
        // storing.
        if (activity != null) {
            ((SparseBooleanArray) localeCache.recreateFlags).delete(System.identityHashCode(activity));
            ((SparseArray) localeCache.localeNames).delete(System.identityHashCode(activity));
        }
    }

    /**
     * With a stored choice, the activity is recreated when its configuration differs or its
     * recorded name differs. An activity never recorded reads "", so it is always recreated. For
     * example, stored "de_" against a recorded "en_US" recreates. Without a stored choice,
     * recreation happens on a language mismatch or a true recreate flag. Only when no recreate
     * happens is the locale recorded again.
     */
    public static void refreshActivityLocale(Activity activity) {
        boolean inCompany = LogUtil.inCompany;
        if (firstRun) {
            firstRun = false;
            recordContextLocale(activity, null);
            return;
        }
        boolean needUpdate = false;
        currentLocale = loadLocale();
        if (currentLocale != null) {
            String localeName = currentLocale.getLanguage() + "_" + currentLocale.getCountry();
            String savedName = "";
            if (activity != null) {
                savedName = (String) ((SparseArray) localeCache.localeNames).get(System.identityHashCode(activity), "");
            }
            if (isLocaleChanged(activity.getResources().getConfiguration()) || !localeName.equals(savedName)) {
                needUpdate = true;
                // rtl only ever changes from false to true here; nothing shown resets it once an
                // RTL locale has been seen.
                if (!localeCache.rtl) {
                    localeCache.rtl = TextUtils.getLayoutDirectionFromLocale(currentLocale) == 1;
                }
            } else {
                needUpdate = false;
            }
            if (needUpdate) {
                activity.recreate();
            }
        } else if (isLocaleChanged(activity.getResources().getConfiguration())
                || ((SparseBooleanArray) localeCache.recreateFlags).get(System.identityHashCode(activity), false)) {
            needUpdate = true;
            if (!localeCache.rtl) {
                localeCache.rtl = TextUtils.getLayoutDirectionFromLocale(systemLocale) == 1;
            }
            activity.recreate();
        }
        if (!needUpdate) {
            recordContextLocale(activity, null);
        }
    }

    /**
     * A null config falls back to the resources' own configuration, which is then modified in
     * place before being pushed back.
     */
    public static void updateResourcesLocale(Resources res, Configuration config) {
        currentLocale = loadLocale();
        Locale locale = currentLocale;
        if (locale == null) {
            locale = systemLocale;
        }
        if (config == null) {
            config = res.getConfiguration();
        }
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * The context's resources are updated first if their locale differs. With a stored choice, the
     * name "language_country" (for example "pt_BR") is recorded for this context. Otherwise its
     * recreate flag is stored as false.
     */
    public static void recordContextLocale(Context context, Configuration configuration) {
        if (isLocaleChanged(context.getResources().getConfiguration())) {
            boolean inCompany = LogUtil.inCompany;
            updateResourcesLocale(context.getResources(), configuration);
        }
        currentLocale = loadLocale();
        String localeName = null;
        if (currentLocale != null) {
            localeName = currentLocale.getLanguage() + "_" + currentLocale.getCountry();
            ((SparseArray) localeCache.localeNames).put(System.identityHashCode(context), localeName);
            return;
        }
        boolean inCompany = LogUtil.inCompany;
        ((SparseBooleanArray) localeCache.recreateFlags).put(System.identityHashCode(context), false);
    }

    static {
        Locale locale = Locale.ENGLISH;
    }
}
