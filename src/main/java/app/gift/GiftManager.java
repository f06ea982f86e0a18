/*
 * Combines three jobs, chosen by constructor, behind untyped fields that each method casts to the
 * type its job expects. Any mode other than 2 builds the gift wall: a GiftDataStore of listeners,
 * a MediaDataSource2 whose helper loads gifts from local storage, and AppInstalledListener
 * registered with the lifecycle tracker; getInstance, openGift, countOpenedGifts and the listener
 * methods use this layout. Mode 2 sets up frame work: a HandlerExecutor, a main-thread Handler and
 * an ImageLoader, used by postBitmap and prepareScreenshot. The Application constructor keeps a
 * ShortcutData that buildShortcut validates and fills.
 */
package app.gift;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.v4.media.g_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.gift3.DataChangeListener;
import app.playback.PlaybackTask;
import app.schedule.AppHelper;
import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;
import app.video.overlay.MediaDataSource2;
import app.video.sync.FrameCallback;
import app.video.sync.VideoStripTask;
import events.GiftEvents;
import executor.HandlerExecutor;
import app.gift.model.GiftListData;
import shortcut.ShortcutData;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.gift5.GiftUtils;
import app.gift3.AppInstalledListener;
import app.gift4.GiftLoadHelper;
import app.image.ImageLoader;
import androidx.core.content.LocusIdCompat;

public final class GiftManager {
    /**
     * Created lazily by getInstance in gift-wall mode; volatile so the double-checked lock
     * publishes a fully built object.
     */
    public static volatile GiftManager instance;
    /**
     * ShortcutFlags in gift-wall mode and a main-thread Handler in mode 2; buildShortcut reads it
     * as a Map of extras.
     */
    public Object handler;
    /**
     * GiftDataStore in gift-wall mode and HandlerExecutor in mode 2; buildShortcut reads it as a
     * Set of categories.
     */
    public Object giftStore;
    /**
     * GiftEvents or ImageLoader by mode; buildShortcut reads it as a Uri to describe in the
     * extras.
     */
    public Object giftEvents;
    /**
     * When true, postBitmap drops frames that arrive on the main thread, prepareScreenshot starts
     * no strip task, and buildShortcut gives the shortcut a locus id and marks it long-lived.
     */
    public boolean isActive;
    /**
     * MediaDataSource2 in gift-wall mode and ShortcutData from the Application constructor;
     * postBitmap reads it as a FrameCallback.
     */
    public Object shortcutInfo;

    public GiftManager(int mode) {
        if (mode != 2) {
            this.handler = new ShortcutFlags();
            this.giftEvents = new GiftEvents(2);
            GiftDataStore themeManager = new GiftDataStore();
            this.giftStore = themeManager;
            // The same GiftDataStore is shared with MediaDataSource2, so both use one listener
            // list.
            MediaDataSource2 dataSource = new MediaDataSource2(themeManager);
            this.shortcutInfo = dataSource;
            // The gift list is read from the local store at once; the package receiver follows
            // the app into the foreground, where the list is also checked for updates.
            ActivityLifecycleTracker.getInstance().addListener(AppInstalledListener.instance);
            ((GiftLoadHelper) dataSource.handler).loadFromLocal();
            return;
        }
        // Mode 2 leaves shortcutInfo null, so postBitmap delivers frames only after a
        // FrameCallback has been assigned to it.
        this.giftStore = new HandlerExecutor();
        this.handler = new Handler(Looper.getMainLooper());
        this.giftEvents = new ImageLoader();
    }

    /**
     * The other fields stay null here, so buildShortcut adds categories, extras or a slice URI
     * only if the caller assigns giftStore, handler or giftEvents first.
     */
    public GiftManager(Application application, String id) {
        ShortcutData builder = new ShortcutData();
        this.shortcutInfo = builder;
        builder.context = application;
        builder.id = id;
    }

    /**
     * On the main thread the frame goes straight to the callback; from any other thread a
     * PlaybackTask with the same arguments is posted to the Handler in handler, and only that task
     * receives the item.
     */
    public static void postBitmap(GiftManager giftManager, int type, MediaItem item, Bitmap bitmap) {
        if (AppHelper.isMainThread()) {
            if (!giftManager.isActive) {
                FrameCallback frameCallback = (FrameCallback) giftManager.shortcutInfo;
                if (frameCallback != null) {
                    frameCallback.onFrame(type, bitmap);
                }
            }
        } else {
            ((Handler) giftManager.handler).post(new PlaybackTask(giftManager, type, item, bitmap));
        }
    }

    /**
     * The unsynchronized read skips the lock once the instance exists; the second check inside the
     * lock stops two threads from both constructing one.
     */
    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (GiftManager.class) {
                if (instance == null) {
                    instance = new GiftManager(0);
                }
            }
        }
        return instance;
    }


    /**
     * Removes straight from the store's listener list; removing a listener that is not there
     * changes nothing.
     */
    public final void removeListener(DataChangeListener dataChangeListener) {
        ((List) ((GiftDataStore) this.giftStore).dataListeners).remove(dataChangeListener);
    }

    public final void addListener(DataChangeListener dataChangeListener) {
        ((GiftDataStore) this.giftStore).addDataListener(dataChangeListener);
    }

    /**
     * Validates and completes the held ShortcutData in place and returns that same object, so
     * repeated calls keep working on one instance.
     */
    public final ShortcutData buildShortcut() {
        String str;
        boolean isEmpty = TextUtils.isEmpty(((ShortcutData) this.shortcutInfo).label);
        // A null or empty label throws before any field is changed.
        if (isEmpty) {
            throw new IllegalArgumentException("Shortcut must have a non-empty label");
        }
        ShortcutData data = (ShortcutData) this.shortcutInfo;
        Intent[] intentArr = data.intents;
        // A null or empty intent array also throws, still before anything is set.
        if (intentArr == null || intentArr.length == 0) {
            throw new IllegalArgumentException("Shortcut must have an intent");
        }
        if (this.isActive) {
            // An existing locus id is kept; otherwise one is made from the shortcut id.
            if (data.locusId == null) {
                data.locusId = new LocusIdCompat(data.id);
            }
            ((ShortcutData) this.shortcutInfo).longLived = true;
        }
        Set set = (Set) this.giftStore;
        if (set != null) {
            ShortcutData categoryData = (ShortcutData) this.shortcutInfo;
            if (categoryData.categories == null) {
                categoryData.categories = new HashSet();
            }
            ((ShortcutData) this.shortcutInfo).categories.addAll(set);
        }
        // Each outer key stores the array of its inner keys; each inner key then stores its list
        // as a string array under a key built by b_2.z from the outer key, '/' and the inner key,
        // and a null list is stored as an empty array.
        Map map = (Map) this.handler;
        int index = 0;
        if (map != null) {
            ShortcutData extrasData = (ShortcutData) this.shortcutInfo;
            if (extrasData.extras == null) {
                extrasData.extras = new PersistableBundle();
            }
            for (String str2 : (Set<String>) map.keySet()) {
                Map map2 = (Map) map.get(str2);
                BaseBundle baseBundle = ((ShortcutData) this.shortcutInfo).extras;
                Set keySet = map2.keySet();
                baseBundle.putStringArray(str2, (String[]) keySet.toArray(new String[0]));
                for (String str3 : (Set<String>) map2.keySet()) {
                    List list = (List) map2.get(str3);
                    ((BaseBundle) ((ShortcutData) this.shortcutInfo).extras).putStringArray(android.support.v4.media.b_2.z(str2, "/", str3), list == null ? new String[0] : (String[]) list.toArray(new String[0]));
                }
            }
        }
        // The URI is stored as text under extraSliceUri; the labelled block lets the masking
        // branch skip the generic builder below.
        Uri uri = (Uri) this.giftEvents;
        if (uri != null) {
            ShortcutData uriData = (ShortcutData) this.shortcutInfo;
            if (uriData.extras == null) {
                uriData.extras = new PersistableBundle();
            }
            BaseBundle baseBundle2 = ((ShortcutData) this.shortcutInfo).extras;
            String scheme = uri.getScheme();
            String schemeSpecificPart = uri.getSchemeSpecificPart();
            build:
            {
                if (scheme != null) {
                    if (scheme.equalsIgnoreCase("tel") || scheme.equalsIgnoreCase("sip") || scheme.equalsIgnoreCase("sms") || scheme.equalsIgnoreCase("smsto") || scheme.equalsIgnoreCase("mailto") || scheme.equalsIgnoreCase("nfc")) {
                        // Personal details are masked, only separators are kept
                        StringBuilder sb2 = new StringBuilder(64);
                        sb2.append(scheme);
                        sb2.append(':');
                        if (schemeSpecificPart != null) {
                            while (index < schemeSpecificPart.length()) {
                                char charAt = schemeSpecificPart.charAt(index);
                                if (charAt != '-' && charAt != '@' && charAt != '.') {
                                    sb2.append('x');
                                } else {
                                    sb2.append(charAt);
                                }
                                index++;
                            }
                        }
                        str = sb2.toString();
                        break build;
                    }
                    // Web schemes keep only host and port, and everything after them is replaced
                    // by '/...'; a null host becomes empty, and port -1, meaning no port, is left
                    // out.
                    if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("ftp") || scheme.equalsIgnoreCase("rtsp")) {
                        String host = uri.getHost();
                        if (host == null) {
                            host = "";
                        }
                        schemeSpecificPart = android.support.v4.media.b_2.m(new StringBuilder("//").append(host), uri.getPort() != -1 ? ":" + uri.getPort() : "", "/...");
                    }
                }
                // Other schemes keep their scheme-specific part unchanged; a null scheme leaves
                // only that part, and with both null the result is an empty string.
                StringBuilder sb3 = new StringBuilder(64);
                if (scheme != null) {
                    sb3.append(scheme);
                    sb3.append(':');
                }
                if (schemeSpecificPart != null) {
                    sb3.append(schemeSpecificPart);
                }
                str = sb3.toString();
            }
            baseBundle2.putString("extraSliceUri", str);
        }
        return (ShortcutData) this.shortcutInfo;
    }

    /**
     * Counts the open, saves the gift on the IO executor, preloads the next poster, opens the
     * gift, then notifies the store's listeners.
     */
    public final void openGift(GiftEntity wallGift) {
        wallGift.openCount++;
        AppHelper.getIoExecutor().execute(new GiftOpenTask(wallGift, 0));
        ((MediaDataSource2) this.shortcutInfo).preloadNextGiftPoster(wallGift, false);
        // With no application yet nothing is opened, but the count, the save and the notification
        // still happen.
        Application application = ActivityLifecycleTracker.getInstance().getApplication();
        // An installed gift app is started; otherwise its store page (url) opens.
        if (application != null && !DensityUtils.launchApp(application, wallGift.packageName)) {
            if (wallGift.url != null) {
                DensityUtils.openLink(application, wallGift.url);
            } else {
                Toast.makeText(application, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
        ((GiftDataStore) this.giftStore).notifyDataChanged();
    }

    /**
     * Returns 6 for an empty list; otherwise counts gifts whose first or second wall flag is set,
     * so flags [true,false], [false,false], [false,true] give 2.
     */
    public final int countOpenedGifts() {
        Iterator it;
        boolean z = true;
        ArrayList arrayList = ((GiftListData) ((MediaDataSource2) this.shortcutInfo).data).gifts;
        if (arrayList.isEmpty()) {
            return 6;
        }
        Iterator it2 = arrayList.iterator();
        int i = 0;
        while (it2.hasNext()) {
            boolean[] wallFlags = GiftUtils.getWallFlags((GiftEntity) it2.next());
            if (wallFlags[0] || wallFlags[1]) {
                it = it2;
            } else {
                it = it2;
                z = false;
            }
            // z is reset to true after every gift, so it is false only for a gift with neither
            // flag set.
            if (z) {
                i++;
            }
            it2 = it;
            z = true;
        }
        return i;
    }

    /**
     * With a non-zero width a VideoStripTask with the current size runs on the executor unless
     * isActive; with zero width a g_2 task is posted to the view instead, unless its selected_view
     * tag is already "ready", in which case nothing happens.
     */
    public final void prepareScreenshot(View view, MediaItem mediaItem) {
        if (view.getWidth() != 0) {
            if (!this.isActive) {
                ((HandlerExecutor) this.giftStore).execute(new VideoStripTask(this, mediaItem, view, view.getWidth(), view.getHeight()));
            }
        } else if (!"ready".equals(view.getTag(R.id.selected_view))) {
            view.post(new g_2(this, 18, view, mediaItem));
        }
    }
}
