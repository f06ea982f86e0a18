/*
 * Works out once, at construction, a flag from the app's country as a three-letter code, taken
 * from the application's configured locale or else from the JVM default locale. The code is
 * compared against a fixed list. Lookup errors are logged and treated as no country.
 * ServerSwitchInterceptor reads the flag to pick which server it tries first.
 */
package app.http;

import android.content.Context;

import java.util.Locale;

import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

public final class RegionGate {
    public final boolean enabled;

    public RegionGate() {
        // True only when a country is known and it is not one of the listed ones
        boolean result = false;
        Context context = ActivityLifecycleTracker.getInstance().getApplication();
        // With no application the flag stays false.
        if (context != null) {
            String country = null;
            String tag = "ContextUtil";
            try {
                // The app's configured locale comes first; the JVM default is tried only when that
                // lookup throws or gives no country.
                country = context.getResources().getConfiguration().locale.getISO3Country();
            }
            catch (Exception e) {
                LogUtil.error(tag, ((Throwable) e));
                country = null;
            }

            // getISO3Country gives an empty string for a locale with no country and throws when no
            // three-letter code exists, so both cases fall through to the default locale.
            if (country == null || country.isEmpty()) {
                try {
                    country = Locale.getDefault().getISO3Country();
                }
                catch (Exception e) {
                    LogUtil.error(tag, ((Throwable) e));
                }
            }

            // The code is lowercased before comparing: USA becomes usa, which is listed and gives
            // false, while bra is not listed and gives true.
            if ((country != null) && !country.isEmpty() && !("deu".equals((country = country.toLowerCase())) || ("nld".equals(country)) || ("bel".equals(country)) || ("lux".equals(country)) || ("fra".equals(country)) || ("ita".equals(country)) || ("dnk".equals(country)) || ("irl".equals(country)) || ("grc".equals(country)) || ("esp".equals(country)) || ("prt".equals(country)) || ("swe".equals(country)) || ("fin".equals(country)) || ("aut".equals(country)) || ("cyp".equals(country)) || ("est".equals(country)) || ("lva".equals(country)) || ("ltu".equals(country)) || ("pol".equals(country)) || ("cze".equals(country)) || ("svk".equals(country)) || ("svn".equals(country)) || ("hun".equals(country)) || ("mlt".equals(country)) || ("rou".equals(country)) || ("bgr".equals(country)) || ("hrv".equals(country)) || ("che".equals(country)) || ("usa".equals(country)) || ("ind".equals(country)))) {
                result = true;
            }
        }

        this.enabled = result;
    }
}
