/*
 * Turns each paid ad impression reported in US dollars into analytics events and keeps three
 * running figures in one preference file. Each accepted impression logs its own revenue event,
 * adds to a total for the current local day, and adds to a small accumulator. When the day
 * changes, the finished day's total is checked against fixed revenue tiers. When the accumulator
 * reaches 0.01 it is logged and reset.
 */
package app.ads.revenue;

import app.ads.state.AdController;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;

import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

import app.prefs.PreferenceEditor;

public final class AdRevenueTracker {

    /**
     * One preference file holds the stored day string, both day totals and the accumulator, and
     * every key below lives in it.
     */
    private static final String NAME = "preference_admob_analytics";
    
    private static final String KEY_PREVIOUS_ONE_DAY_REVENUE_CACHE = "previous_one_day_revenue_cache";
    private static final String KEY_CURRENT_ONE_DAY_REVENUE_CACHE = "current_one_day_revenue_cache";
    private static final String KEY_PREVIOUS_ONE_DAY_DATE = "previous_one_day_date";
    private static final String KEY_TAICHI_TROAS_CACHE = "taichi_troas_cache";

    /**
     * Dollar thresholds, highest first; entry i pairs with TIER_EVENT_NAMES[i], so both arrays
     * must keep the same length and order.
     */
    public static final float[] REVENUE_TIERS = {0.08f, 0.05f, 0.04f, 0.02f, 0.01f};
    public static final String[] TIER_EVENT_NAMES = {
        "AdLTV_OneDay_Top10Percent",
        "AdLTV_OneDay_Top20Percent",
        "AdLTV_OneDay_Top30Percent",
        "AdLTV_OneDay_Top40Percent",
        "AdLTV_OneDay_Top50Percent"
    };

    public static volatile AdRevenueTracker instance;

    public final PreferenceEditor preferences = new PreferenceEditor(NAME);
    public FirebaseAnalytics analytics;

    public static AdRevenueTracker getInstance() {
        if (instance == null) {
            synchronized (AdRevenueTracker.class) {
                if (instance == null) {
                    instance = new AdRevenueTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Events sent before any application is known are dropped, not queued, and each call retries
     * creating the analytics instance until one exists.
     */
    public void logEvent(String name, Bundle params) {
        if (analytics == null) {
            Application application = ActivityLifecycleTracker.getInstance().getApplication();
            if (application != null) {
                analytics = FirebaseAnalytics.getInstance(application);
            }
        }
        if (analytics != null) {
            analytics.logEvent(name, params);
        }
    }

    /**
     * Returns before any event or preference write when the currency is not USD, revenue tracking
     * is off or LogUtil.inCompany is set; past those checks responseInfo is read, so it must not
     * be null.
     */
    public void trackAdRevenue(AdValue value, ResponseInfo responseInfo) {
        String currencyCode = value.getCurrencyCode();
        if (!"USD".equals(currencyCode)) {
            return;
        }
        if (!AdController.limitConfig.revenueTrackingEnabled) {
            return;
        }
        if (LogUtil.inCompany) {
            return;
        }
        
        // One day events
        HashMap<String, Object> cache = new HashMap<>();
        float valueUSD = value.getValueMicros() / 1000000.0f;

        Bundle data = new Bundle();
        data.putDouble("value", valueUSD);
        data.putString("currency", "USD");
        data.putInt("precisionType", value.getPrecisionType());
        data.putString("adNetwork", responseInfo.getMediationAdapterClassName());
        logEvent("Ad_Impression_Revenue", data);

        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Calendar.MONTH counts from 0, hence the + 1; fields use the default time zone and are
        // not zero-padded, and the string only has to change when the local day changes.
        String todayDate = calendar.get(Calendar.YEAR) + "-" +
                           (calendar.get(Calendar.MONTH) + 1) + "-" +
                           calendar.get(Calendar.DAY_OF_MONTH);

        String previousDate = preferences.getString(KEY_PREVIOUS_ONE_DAY_DATE, null);
        // On the first call no day is stored yet, so today becomes the stored day and the
        // impression is simply added, with no tier events.
        if (previousDate == null) {
            previousDate = todayDate;
            cache.put(KEY_PREVIOUS_ONE_DAY_DATE, previousDate);
        }

        float previousRevenue = preferences.getFloat(KEY_PREVIOUS_ONE_DAY_REVENUE_CACHE, 0f);
        float currentRevenue = preferences.getFloat(KEY_CURRENT_ONE_DAY_REVENUE_CACHE, 0f);

        // On the same day the total grows; a stored 0.03 plus 0.025 stores 0.055.
        if (todayDate.equals(previousDate)) {
            cache.put(KEY_PREVIOUS_ONE_DAY_REVENUE_CACHE, currentRevenue);
            cache.put(KEY_CURRENT_ONE_DAY_REVENUE_CACHE, currentRevenue + valueUSD);
        } else {
            // On a new day currentRevenue still holds the finished day's total, which the tiers
            // below judge, while the new day starts from this impression alone; days without
            // impressions are never reported.
            cache.put(KEY_PREVIOUS_ONE_DAY_REVENUE_CACHE, 0);
            cache.put(KEY_CURRENT_ONE_DAY_REVENUE_CACHE, valueUSD);
            cache.put(KEY_PREVIOUS_ONE_DAY_DATE, todayDate);

            boolean trackedOther = true;
            // Every tier reached by the last day's total fires its event; a total of 0.045 fires
            // Top30Percent, Top40Percent and Top50Percent.
            for (int i = 0; i < REVENUE_TIERS.length; i++) {
                if (currentRevenue >= REVENUE_TIERS[i]) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("value", REVENUE_TIERS[i]);
                    bundle.putString("currency", "USD");
                    logEvent(TIER_EVENT_NAMES[i], bundle);
                    trackedOther = false;
                }
            }

            // When no tier is reached, for example with a total of 0.007, TopOther is logged with
            // the actual total instead.
            if (trackedOther) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", currentRevenue);
                bundle.putString("currency", "USD");
                logEvent("AdLTV_OneDay_TopOther", bundle);
            }
        }

        // LTV events
        float totalCache = preferences.getFloat(KEY_TAICHI_TROAS_CACHE, 0f);
        totalCache += valueUSD;
        // The accumulator carries across days; 0.006 plus 0.005 gives 0.011, which logs 0.011
        // rather than 0.01 and then resets to 0.
        if (totalCache < 0.01f) {
            cache.put(KEY_TAICHI_TROAS_CACHE, totalCache);
        } else {
            cache.put(KEY_TAICHI_TROAS_CACHE, 0);

            Bundle bundle = new Bundle();
            bundle.putDouble("value", totalCache);
            bundle.putString("currency", "USD");
            logEvent("Total_Ads_Revenue_001", bundle);
        }
        // All changes go out in one write at the end, so the early returns above leave the stored
        // figures untouched.
        preferences.putAll(cache);
    }
}
