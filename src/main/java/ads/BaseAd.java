/*
 * Serves as the base of each ad slot, built around a numeric state shared with listeners and
 * subclasses. The code uses 1 as pending load, 2 loaded, 3 failed, 4 shown, 5 opened, 6 closed and
 * 7 destroyed. Every setter shown moves the state only upward. Subclasses supply load, show and
 * release, and callbacks added later are replayed the current state.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.Iterator;

import app.util2.LogUtil;

public abstract class BaseAd {
    /**
     * A static counter gives each instance an id in creation order, so the first one gets 0.
     */
    public static int nextId;
    public final String adMobId;
    public final ArrayList callbacks;
    public final AdStateListener listener = new AdStateListener(this);
    public long loadTime;
    public long loadStartTime;
    public final Context context;
    public final String groupName;
    public final int id;
    public int retryCount;
    public int state;

    public BaseAd(Application app, String name, String id) {
        this.context = app;
        this.groupName = name;
        this.adMobId = id;
        this.callbacks = new ArrayList();
        int next = nextId;
        nextId = next + 1;
        this.id = next;
    }

    public static BaseAd create(Application app, AdmobIdGroup group, Object adObj) {
        String id = group.getId();
        int type = group.getType();
        BaseAd ad;
        // Type codes 4 and 8 both build a native provider that keeps the type, while 5 and 7 build
        // rewarded providers with 0 and 1; an unknown type returns null.
        switch (type) {
            case 1:
                ad = new BannerAdSlot(app, group.getName(), id);
                break;
            case 2:
                ad = new InterstitialAdSlot(app, group.getName(), id);
                break;
            case 3:
                ad = new RectangleAdProvider(app, group.getName(), id);
                break;
            case 4:
            case 8:
                ad = new NativeAdProvider(app, group.getName(), id, type);
                break;
            case 5:
                ad = new RewardedAdProvider(app, group.getName(), id, 0);
                break;
            case 6:
                ad = new AppOpenAdSlot(app, group.getName(), id);
                break;
            case 7:
                ad = new RewardedAdProvider(app, group.getName(), id, 1);
                break;
            default:
                ad = null;
                break;
        }
        // A preloaded ad object is passed through setLoadedAd, and the slots shown here ignore
        // objects of the wrong class.
        if (ad != null && adObj != null) {
            ad.setLoadedAd(adObj);
        }
        return ad;
    }

    public static BaseAd createFromId(Application app, String adId) {
        AdmobIdGroup group = RequestBuilder.getIdGroup(adId);
        // An ad id with no matching group yields null instead of a slot.
        if (group == null) {
            boolean debug = LogUtil.inCompany;
            return null;
        }
        return create(app, group, null);
    }

    // Replays the current state to a newly added callback
    public final void addCallback(AdListener2 callback) {
        // A callback already in the list is neither added again nor replayed; null can be stored,
        // but it is skipped everywhere.
        if (this.callbacks.contains(callback)) {
            return;
        }
        this.callbacks.add(callback);
        if (callback != null) {
            // Replay maps state 2 to visible true, 3 to visible false, 4 to loaded, 5 to opened
            // and 6 to closed, with no call for other states.
            int st = this.state;
            if (st == 2) {
                callback.onVisibilityChanged(true);
            } else if (st == 3) {
                callback.onVisibilityChanged(false);
            } else if (st == 4) {
                callback.onAdLoaded();
            } else if (st == 5) {
                callback.onAdOpened();
            } else if (st == 6) {
                callback.onAdClosed();
            }
        }
    }

    public void onLoadFinished(boolean success) {
        // loadTime is stamped on every result, even a late one, which matters only for the
        // one-hour check in state 2.
        this.loadTime = android.os.SystemClock.elapsedRealtime();
        boolean visibility = success;
        // The first result wins; if a success arrives after the state has reached 4, the callbacks
        // are told visibility false.
        if (this.state < 2) {
            this.state = success ? 2 : 3;
            boolean debug = LogUtil.inCompany;
        } else {
            visibility = false;
        }
        Iterator it = new ArrayList(this.callbacks).iterator(); // a listener may remove itself
        while (it.hasNext()) {
            AdListener2 callback = (AdListener2) it.next();
            if (callback != null) {
                callback.onVisibilityChanged(visibility);
            }
        }
    }

    public void onRelease() {
        destroy();
    }

    public final void destroy() {
        boolean debug = LogUtil.inCompany;
        // Runs once: callbacks are cleared before releaseAd, so nothing is notified during the
        // release.
        if (this.state < 7) {
            this.state = 7;
            this.callbacks.clear();
            releaseAd();
        }
    }

    // A loaded ad expires after one hour, a pending load after one minute
    public final boolean isExpired() {
        // State 0 never expires and states 3 to 7 always do; an ad loaded 3,700,000 ms ago is past
        // 3,600,000, so it is expired.
        int st = this.state;
        if (st == 2) {
            return android.os.SystemClock.elapsedRealtime() - this.loadTime > 3600000;
        } else if (st == 1) {
            return android.os.SystemClock.elapsedRealtime() - this.loadStartTime > 60000;
        } else {
            return st != 0;
        }
    }

    /**
     * Does nothing by default; subclasses that accept a preloaded ad override it.
     */
    public void setLoadedAd(Object rawAd) {
    }

    public final void show(Activity activity) {
        boolean debug = LogUtil.inCompany;
        // showAd is only tried in state 2, and a success moves the state to 4, so the same ad
        // cannot be shown twice through this method.
        if (this.state == 2 && showAd(activity)) {
            boolean shouldNotify = false;
            if (this.state < 4) {
                this.state = 4;
                shouldNotify = true;
            }
            if (shouldNotify) {
                Iterator it = this.callbacks.iterator();
                while (it.hasNext()) {
                    AdListener2 callback = (AdListener2) it.next();
                    if (callback != null) {
                        // For callbacks, onAdLoaded here means the ad has just been placed or
                        // shown.
                        callback.onAdLoaded();
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return android.support.v4.media.b_2.k(new StringBuilder("BaseAd{mGroupName='").append(this.groupName).append("', mAdmobId='")
                .append(this.adMobId).append("', mState=").append(this.state).append(", mId="), this.id, '}');
    }

    public abstract int getType();

    public abstract void loadAd(String adId);

    public abstract void releaseAd();

    public abstract boolean showAd(Activity activity);
}
