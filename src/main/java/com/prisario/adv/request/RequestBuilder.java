package com.prisario.adv.request;

import java.util.LinkedHashMap;

import app.ads.state.AdController;

/**
 * The ad positions of the program (AdmobIdGroup by name, filled by AdsManager from its ad
 * configuration) and the checks whether a position, or a type of ad, may be requested and shown
 * now under the ad policy AdController.policy.
 */
public final class RequestBuilder {
    private static final LinkedHashMap<String, AdmobIdGroup> idGroups = new LinkedHashMap<>();

    private RequestBuilder() {
    }

    /** Every known position, by name, in the order they were added. */
    public static LinkedHashMap<String, AdmobIdGroup> getIdGroups() {
        return idGroups;
    }

    /** The position of that name, or null when the program has no such position. */
    public static AdmobIdGroup getIdGroup(String name) {
        return name == null ? null : idGroups.get(name);
    }

    /**
     * Whether the named position may request and show an ad for the given label (a config key
     * such as "enter_app_open_ad", or null). fsConfig is AdFilter's first-launch setting: 0 refuses
     * on the first launch, -1 asks the per-type setting, any other value allows. An unknown
     * position is refused.
     */
    public static boolean canRequest(int fsConfig, String name, String label) {
        AdmobIdGroup group = getIdGroup(name);
        if (group == null) {
            return false;
        }
        return AdController.policy.canShowAd(name, label, group.getType(), fsConfig, AdController.firstLaunch);
    }

    /**
     * Whether ads of a type (see AdmobIdGroup; 0 for a check that names no type) may be shown for
     * the given label, whatever position asks.
     */
    public static boolean isAllowed(int type, String label) {
        return AdController.policy.canShowAd(null, label, type, -1, AdController.firstLaunch);
    }
}
