/*
 * Decides whether an ad may be shown, using switches and a map of per-key Boolean overrides.
 * canShowAd checks, in order, the global switch, hideAll, the ad type, the fullscreen settings,
 * the name and then the label. The first check that fails returns false. Map entries block only
 * when they hold Boolean.FALSE, so a missing key lets the ad through.
 */
package app.ads.state;

import java.util.LinkedHashMap;

import app.thread.CommonUtils;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

public final class AdFilter {
    /**
     * Keys are prefixed strings such as type_3, type_fs_3, name_X, name_fs_X, label_X, label_fs_X
     * and label_ihr_X; the values are Booleans.
     */
    public final LinkedHashMap typeSettings = new LinkedHashMap();
    public boolean enabled = true;
    public boolean hideAll;
    public boolean hideFullscreen;
    public boolean allowUnlabeled = true;

    public final boolean canShowAd(String name, String label, int adType, int fsConfig, boolean isFullscreen) {
        if (!enabled) {
            if (LogUtil.inCompany) {
                CommonUtils.showToastSafe(ActivityLifecycleTracker.getInstance().getApplication(), 0, "Admob\u5e7f\u544a\u5df2\u88ab\u7981\u7528");
            }
            return false;
        }
        // hideAll blocks every ad unless its label is explicitly exempted
        if (hideAll && (label == null || !Boolean.TRUE.equals(typeSettings.get("label_ihr_" + label)))) {
            if (LogUtil.inCompany) {
                CommonUtils.showToastSafe(ActivityLifecycleTracker.getInstance().getApplication(), 0, "\u9690\u85cf\u6240\u6709Admob\u5e7f\u544a");
            }
            return false;
        }
        if (Boolean.FALSE.equals(typeSettings.get("type_" + adType))) {
            return false;
        }
        if (isFullscreen) {
            // fsConfig 0 rejects every fullscreen request, and -1 defers to the type_fs_ entry for
            // this type. Any other value skips both checks.
            if (fsConfig == 0) {
                return false;
            }
            if (fsConfig == -1 && Boolean.FALSE.equals(typeSettings.get("type_fs_" + adType))) {
                return false;
            }
        }
        // The name and label checks are skipped when those arguments are null, so unnamed or
        // unlabeled ads pass them.
        if (name != null) {
            if (Boolean.FALSE.equals(typeSettings.get("name_" + name))) {
                return false;
            }
            if (isFullscreen && Boolean.FALSE.equals(typeSettings.get("name_fs_" + name))) {
                return false;
            }
        }
        if (label != null) {
            if (Boolean.FALSE.equals(typeSettings.get("label_" + label))) {
                return false;
            }
            if (isFullscreen && Boolean.FALSE.equals(typeSettings.get("label_fs_" + label))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears this filter's map and then copies in the source's entries, so keys missing from the
     * source are dropped; every flag is copied too.
     */
    public final void copyFrom(AdFilter source) {
        this.enabled = source.enabled;
        this.hideAll = source.hideAll;
        this.typeSettings.clear();
        this.typeSettings.putAll(source.typeSettings);
        this.allowUnlabeled = source.allowUnlabeled;
        this.hideFullscreen = source.hideFullscreen;
    }

    /**
     * Stores a Boolean under type_<type>. False makes canShowAd reject that type, while true acts
     * the same as having no entry.
     */
    public final void setTypeEnabled(int type, boolean enabled) {
        typeSettings.put("type_" + type, enabled);
    }
}
