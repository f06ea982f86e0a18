package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Map;

import app.ads.state.AdActivityHolder;
import app.ads.state.AdController;
import app.ads.state.AdFilter;
import app.ads.state.AdLimitConfig;
import app.ads.state.AdTagCollector;
import app.ads.state.AppOpenConfig;

/**
 * The ad configuration of the program that AdsManager holds (advConfigure): a is whether it is in
 * force, b the ad filter that is copied into AdController.policy while it is, and the settings it
 * names for the live ad state: c the positions to preload (AdController.tags), d the app-open
 * settings (AdController.limits), e the feedback screen (AdController.activityHolder) and f the
 * other limits (AdController.limitConfig). b() and c() describe it in lines of text, which the ad
 * test screen shows and compares with a configuration built fresh.
 */
public final class i0_2 {
    public boolean a;
    public Object b = new AdFilter();
    public Object c = AdController.tags;
    public Object d = AdController.limits;
    public Object e = AdController.activityHolder;
    public Object f = AdController.limitConfig;

    /** The ad filter's switches, one "name:value" line each. */
    public ArrayList<String> b() {
        AdFilter filter = (AdFilter) b;
        ArrayList<String> lines = new ArrayList<>();
        lines.add("enable:" + filter.enabled);
        lines.add("hideAll:" + filter.hideAll);
        lines.add("hideFullscreen:" + filter.hideFullscreen);
        lines.add("allowUnlabeled:" + filter.allowUnlabeled);
        for (Object entry : filter.typeSettings.entrySet()) {
            Map.Entry setting = (Map.Entry) entry;
            lines.add(setting.getKey() + ":" + setting.getValue());
        }
        return lines;
    }

    /** The other settings, one "name:value" line each. */
    public ArrayList<String> c() {
        AdTagCollector preload = (AdTagCollector) c;
        AppOpenConfig appOpen = (AppOpenConfig) d;
        AdActivityHolder feedback = (AdActivityHolder) e;
        AdLimitConfig limits = (AdLimitConfig) f;
        ArrayList<String> lines = new ArrayList<>();
        lines.add("preloadTags:" + preload.tags);
        lines.add("preloadBufferSize:" + preload.level);
        lines.add("appOpenEnabled:" + appOpen.enabled);
        lines.add("appOpenInterval:" + appOpen.intervalMillis);
        lines.add("feedbackActivity:" + (feedback.targetClass == null ? null : feedback.targetClass.getName()));
        lines.add("rateStarCount:" + limits.count);
        lines.add("cacheAppOpenCount:" + limits.cacheEnabled);
        return lines;
    }
}
