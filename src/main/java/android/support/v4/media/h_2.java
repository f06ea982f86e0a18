/*
 * Runs one small job picked by kind, with owner and argument as that job's two inputs. Their types
 * differ per kind and are cast inside run without checks, so a mismatched pair fails only when the
 * job runs. Jobs cover gift entries (saving them, refreshing installed flags, splitting them
 * between two adapters), handing a loaded bitmap to waiting views, reading or downloading an ads
 * config, forwarding surfaces to a player's handler, and billing timeout or setup callbacks. Other
 * kinds reach non-public WorkManager, RecyclerView and AppCompat members through libraryGet,
 * libraryPut and callLibrary, which look members up by name and turn reflective failures into
 * IllegalStateException.
 */
package android.support.v4.media;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.work.ListenableWorker;
import androidx.work.impl.Scheduler;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import appwall.gift.GiftListFragment;
import app.audioeffect.EffectController;
import app.billing2.BillingManager;
import app.gift.GiftManager;
import app.gift2.GiftDbManager;
import app.gift4.GiftLoadHelper;
import app.gift4.GiftLoadThread;
import app.image.load.ImageCache;
import app.image.load.ImageRequest;
import app.image.load.ImageWaiter;
import app.media.loader.MediaActionHandler;
import app.media.query3.MediaItemLoader;
import app.media.scan.MediaHelper;
import app.media4.MediaScanner;
import app.media4.PlaylistController;
import app.player.SurfacePlayer;
import app.schedule.AppHelper;
import app.gift.GiftDataStore;
import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.video.overlay.MediaDataSource2;
import app.workers.PurchaseCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.elift.hdplayer.R;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.appwall.GiftEntity;

import app.dialog.DeferredTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind}.
 */
public final class h_2 implements Runnable {
    /**
     * Selects the branch of run. Values other than 0 to 28 run the default branch, which treats
     * argument as a list of GiftEntity.
     */
    public final int kind;
    /**
     * First input of the job. Its expected type depends on kind; for example, it is an
     * ImageRequest for kind 24 and a SurfacePlayer for kinds 19 to 21.
     */
    public final Object owner;
    /**
     * Second input of the job, typed per kind like owner; for example, the url String for kind 22
     * or the Bitmap for kind 24.
     */
    public final Object argument;

    /**
     * Stores the int as kind, then the second parameter as owner and the third as argument.
     */
    public h_2(int i, Object o, Object target) {
        this.kind = i;
        this.owner = o;
        this.argument = target;
    }

    /**
     * Builds a kind 22 job whose argument is the controller's data cast to String, the url read in
     * run. If the controller has no MediaActionHandler yet, one is created with 17 and stored back
     * on the controller, so later jobs built from the same controller share that handler as their
     * owner.
     */
    public h_2(EffectController controller) {
        this.kind = 22;
        this.argument = (String) controller.data;
        if ((MediaActionHandler) controller.owner == null) {
            controller.owner = new MediaActionHandler(17);
        }
        this.owner = (MediaActionHandler) controller.owner;
    }

    /**
     * Same fields as the first constructor but in another order: the first parameter becomes
     * argument, the second owner, and the trailing int is kind.
     */
    public h_2(Object target, Object o, int i) {
        this.kind = i;
        this.argument = target;
        this.owner = o;
    }

    @Override
    public final void run() {
        // Cases that end in throw null, such as 0, 6 and 7, leave run with a NullPointerException
        // instead of returning normally.
        int kind = this.kind;
        // Used only by case 1; it records whether the overflow popup should be stored on the
        // presenter.
        boolean popupShown = true;
        switch (kind) {
            default: {
                // Hands the whole list to GiftDbManager with a new m_2 built from "interstitial";
                // case 28 does the same for a single entity.
                GiftDbManager.getInstance().updateGifts((List) this.argument, new com.android.billingclient.api.m_2("interstitial"));
                break;
            }
            case 28: {
                GiftDbManager.getInstance().updateGift((GiftEntity) this.argument, new com.android.billingclient.api.m_2("interstitial"));
                break;
            }
            case 27: {
                // Same single-entity update as case 28, but the m_2 is built from "popdialog".
                GiftDbManager.getInstance().updateGift((GiftEntity) this.argument, new com.android.billingclient.api.m_2("popdialog"));
                break;
            }
            case 26: {
                ((GiftDataStore) this.owner).onItemChanged((GiftEntity) this.argument);
                break;
            }
            // Brings each gift's installed flag in line with the package manager. Entities are
            // changed in place, and changed is used only to decide whether to notify. Example: of
            // three gifts, one now installed, changed gets one entry and notifyDataChanged runs
            // once.
            case 25: {
                List entities = (List) this.argument;
                ArrayList changed = new ArrayList();
                Application application = ActivityLifecycleTracker.getInstance().getApplication();
                // Without a tracked Application no package can be checked, so changed stays empty
                // and no notification is sent.
                if (application != null) {
                    for (GiftEntity giftEntity : (List<GiftEntity>) entities) {
                        boolean installed = AppHelper.isPackageInstalled(application, giftEntity.packageName);
                        // Entities whose flag already matches are skipped, so an unchanged list
                        // does not trigger a notification.
                        if (giftEntity.installed == installed) continue;
                        giftEntity.installed = installed;
                        changed.add(giftEntity);
                    }
                }
                if (!changed.isEmpty()) {
                    ((GiftDataStore) ((MediaDataSource2) this.owner).extra).notifyDataChanged();
                }
                break;
            }
            case 24: {
                this.applyBitmapToViews();
                break;
            }
            case 23: {
                androidx.activity.DispatchRunnable dispatch = (androidx.activity.DispatchRunnable) this.owner;
                GiftListFragment giftListFragment = (GiftListFragment) dispatch.target;
                // Once the fragment's view is detached, the list is dropped and neither adapter is
                // touched.
                if (giftListFragment.viewDetached) break;
                List list = (List) this.argument;
                // Only the first delivery can start a network load. initialLoad is cleared before
                // the empty check, so a later empty list does not ask again.
                if (giftListFragment.initialLoad) {
                    giftListFragment.initialLoad = false;
                    if (list.isEmpty()) {
                        MediaDataSource2 dataSource = (MediaDataSource2) GiftManager.getInstance().shortcutInfo;
                        // The network load starts only if the shared data source is active and its
                        // handler is not already loading; setLoading(1) runs before the thread
                        // starts.
                        if (dataSource.active) {
                            GiftLoadHelper loadHelper = (GiftLoadHelper) dataSource.handler;
                            if (AppUtils.logEnabled) {
                                loadHelper.getClass();
                                Log.v("GiftLoadHelper", "loadFromNet:");
                            }
                            if (!loadHelper.isLoadingNet) {
                                loadHelper.setLoading(1);
                                new GiftLoadThread(loadHelper, 2).start();
                            }
                        }
                    }
                }
                ArrayList firstList = new ArrayList();
                ArrayList secondList = new ArrayList();
                // Installed entities are skipped. Index (position in the loaded list) below 6 goes
                // to the first adapter, 6 and above to the second: {2, 5} and {6, 9}.
                for (GiftEntity giftEntity : (List<GiftEntity>) list) {
                    if (giftEntity.installed) continue;
                    if (giftEntity.index < 6) {
                        firstList.add(giftEntity);
                        continue;
                    }
                    secondList.add(giftEntity);
                }
                giftListFragment.firstAdapter.setGifts(firstList);
                giftListFragment.secondAdapter.setGifts(secondList);
                // State 1 when either adapter got at least one gift, otherwise 3. This includes a
                // non-empty list in which every gift is installed.
                giftListFragment.updateState(!firstList.isEmpty() || !secondList.isEmpty() ? 1 : 3);
                break;
            }
            case 22: {
                String root = FileUtils.getExternalFilesDirPath();
                String url = (String) this.argument;
                // Cache path is the external files directory plus "adv/" plus the file name that
                // FileUtils derives from the url.
                String path = root + "adv/" + FileUtils.getFileName(url, true);
                String cached = CommonUtils.readFileText(new File(path));
                MediaItemLoader config;
                // parseAdsConfig never returns null, so config is null here only when reading the
                // cached file gives null. Only then is the url fetched.
                if (cached != null) {
                    config = h_2.parseAdsConfig(cached);
                    boolean inCompany = LogUtil.inCompany;
                } else {
                    config = null;
                }
                if (config == null) {
                    MediaItemLoader fetched = null;
                    String response = (String) AppUtils.executeHttpRequest(new androidx.activity.result.HttpGetRequest(url, 15000, 30000,
                            new androidx.work.p_2(0)));
                    if (response != null) {
                        // The response is written to the cache before it is parsed, so a response
                        // that fails to parse is still cached and read on later runs.
                        FileUtils.createFile(path, true);
                        CommonUtils.writeStringToFile(new File(path), response);
                        fetched = h_2.parseAdsConfig(response);
                    }
                    boolean inCompany = LogUtil.inCompany;
                    config = fetched;
                }
                // A follow-up TaskRunnable wrapping this job with 9 is posted only when
                // enableOfficialAds parsed as true; otherwise the job ends without further effect.
                if (config != null && config.showAll) {
                    MultiTargetHandler.getInstance().post2(new androidx.activity.TaskRunnable(this, 9));
                    break;
                }
                break;
            }
            case 21: {
                SurfacePlayer player = (SurfacePlayer) this.owner;
                // ensureHandler may still leave no handler; in that case the argument is dropped
                // without a message. Cases 20 and 19 follow the same steps with what values 110
                // and 111.
                SurfacePlayer.ensureHandler(player);
                if (SurfacePlayer.getHandler(player) == null) break;
                // The argument travels as the message obj, and sendToTarget queues it on the
                // handler's thread instead of running it here.
                SurfacePlayer.getHandler(player).obtainMessage(107, (com.bykv.vk.openvk.fm.fm.fm.lb.b_2) this.argument).sendToTarget();
                break;
            }
            case 20: {
                SurfacePlayer player = (SurfacePlayer) this.owner;
                SurfacePlayer.ensureHandler(player);
                if (SurfacePlayer.getHandler(player) == null) break;
                SurfacePlayer.getHandler(player).obtainMessage(110, (SurfaceHolder) this.argument).sendToTarget();
                break;
            }
            case 19: {
                SurfacePlayer player = (SurfacePlayer) this.owner;
                SurfacePlayer.ensureHandler(player);
                if (SurfacePlayer.getHandler(player) == null) break;
                SurfacePlayer.getHandler(player).obtainMessage(111, (SurfaceTexture) this.argument).sendToTarget();
                break;
            }
            case 18: {
                // Lowers the priority of the thread that calls run to 10, which is Android's
                // background priority, before running argument. The change stays on that thread
                // after the task returns.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.argument).run();
                break;
            }
            case 17: {
                MediaHelper mediaHelper = (MediaHelper) this.argument;
                BillingResult result = (BillingResult) this.owner;
                try {
                    ((com.android.billingclient.api.d_2) mediaHelper.second).z.onBillingSetupFinished(result);
                    break;
                }
                catch (Throwable throwable) {
                    zzc.zzo("BillingClient", "Exception calling onBillingSetupFinished.", throwable);
                }
                break;
            }
            case 16: {
                BillingClient billingClient = (BillingClient) this.argument;
                PurchaseCallback purchaseCallback = (PurchaseCallback) this.owner;
                // The timeout result carries SERVICE_TIMEOUT and is first passed to logTimeout
                // with operation number 9.
                BillingResult result = timeoutResult();
                logTimeout(9, result);
                purchaseCallback.handlePurchases(result, zzbt.zzk());
                break;
            }
            case 15: {
                BillingClient billingClient = (BillingClient) this.argument;
                MediaScanner mediaScanner = (MediaScanner) this.owner;
                BillingResult result = timeoutResult();
                logTimeout(7, result);
                // zzbt.zzk() supplies the purchase list that is forwarded below; the second call's
                // result is not kept.
                List purchases = zzbt.zzk();
                zzbt.zzk();
                mediaScanner.getClass();
                int responseCode = result.getResponseCode();
                boolean inCompany = LogUtil.inCompany;
                // Only code 0 with a non-empty list forwards purchases. Every other outcome, such
                // as code 0 with an empty list, code 5 or any other code, forwards null with the
                // scanner's target String.
                if (responseCode == 0) {
                    if (purchases.isEmpty()) {
                        ((BillingManager) mediaScanner.owner).onPurchasesUpdated((String) mediaScanner.target, null);
                        break;
                    }
                    ((BillingManager) mediaScanner.owner).onPurchasesUpdated((String) mediaScanner.target, purchases);
                    break;
                }
                if (responseCode == 5) {
                    ((BillingManager) mediaScanner.owner).onPurchasesUpdated((String) mediaScanner.target, null);
                    break;
                }
                ((BillingManager) mediaScanner.owner).onPurchasesUpdated((String) mediaScanner.target, null);
                break;
            }
            case 14: {
                Future future = (Future) this.argument;
                // A task that already finished or was cancelled is left alone, and the owner
                // runnable does not run.
                if (future.isDone() || future.isCancelled()) break;
                Runnable runnable = (Runnable) this.owner;
                // Cancels with interruption before the owner runnable runs, so that runnable sees
                // the task already cancelled.
                future.cancel(true);
                zzc.zzn("BillingClient", "Async task is taking too long, cancel it!");
                if (runnable == null) break;
                runnable.run();
                break;
            }
            case 13: {
                // argument is the purchases listener the billing client reports to.
                PurchasesUpdatedListener purchasesListener = (PurchasesUpdatedListener) this.argument;
                BillingResult result = (BillingResult) this.owner;
                // With no listener the result is dropped and only the message below is passed to
                // zzc.zzn.
                if (purchasesListener != null) {
                    purchasesListener.onPurchasesUpdated(result, null);
                    break;
                }
                zzc.zzn("BillingClient", "No valid listener is set in BroadcastManager");
                break;
            }
            case 12: {
                BillingClient billingClient = (BillingClient) this.argument;
                PlaylistController playlistController = (PlaylistController) this.owner;
                // Same timeout result as case 16, recorded with operation number 3 and handed to
                // the playlist controller.
                BillingResult result = timeoutResult();
                logTimeout(3, result);
                playlistController.handleBillingResult(result);
                break;
            }
            case 11: {
                this.updateWorkState();
                break;
            }
            case 10: {
                // argument must be a SerialExecutorImpl, because the lock and scheduleNext are
                // looked up on that class.
                Object executor = this.argument;
                try {
                    ((Runnable) this.owner).run();
                    break;
                }
                finally {
                    synchronized (libraryGet(executor, SerialExecutorImpl.class, "mLock")) {
                        callLibrary(executor, SerialExecutorImpl.class, "scheduleNext");
                    }
                }
            }
            case 9: {
                for (ConstraintListener controller : (List<ConstraintListener>) this.argument) {
                    // getState is read once per listener inside the loop, not once for the whole
                    // list.
                    controller.onConstraintChanged(((ConstraintTracker) this.owner).getState());
                }
                break;
            }
            case 8: {
                androidx.work.Logger logger = androidx.work.Logger.get();
                // owner null reads the static TAG field of DelayedWorkTracker.
                String tag = (String) libraryGet(null, androidx.work.impl.background.greedy.DelayedWorkTracker.class, "TAG");
                Object[] formatArgs = new Object[1];
                WorkSpec workItem = (WorkSpec) this.argument;
                formatArgs[0] = workItem.id;
                logger.debug(tag, String.format("Scheduling work %s", formatArgs));
                ((Scheduler) libraryGet(this.owner, this.owner.getClass(), "mGreedyScheduler")).schedule(workItem);
                break;
            }
            case 7: {
                Object object = this.owner;
                try {
                    ((Runnable) this.argument).run();
                }
                catch (Throwable throwable) {
                    b_2.t(object);
                    throw null;
                }
                b_2.t(object);
                throw null;
            }
            case 6: {
                ((DeferredTask) this.owner).getClass();
                throw null;
            }
            case 5: {
                ArrayList changes = (ArrayList) this.argument;
                Iterator iterator = changes.iterator();
                // Each change is animated by the item animator itself (DefaultItemAnimator keeps
                // its change animation package-private).
                while (iterator.hasNext()) {
                    callLibrary(this.owner, DefaultItemAnimator.class, "animateChangeImpl", iterator.next());
                }
                // Once every change has been started, the batch is emptied and removed from the
                // animator's mChangesList.
                changes.clear();
                ((List) libraryGet(this.owner, DefaultItemAnimator.class, "mChangesList")).remove(changes);
                break;
            }
            case 4: {
                try {
                    // The three-parameter stop method is tried first and invoked with owner, false
                    // and "AppCompat recreation" on argument. The two-parameter field is read only
                    // when that method is null.
                    Method method = (Method) libraryGet(null, Class.forName("androidx.core.app.ActivityRecreator"), "performStopActivity3ParamsMethod");
                    Object object = this.owner;
                    Object target = this.argument;
                    if (method != null) {
                        method.invoke(target, object, Boolean.FALSE, "AppCompat recreation");
                        break;
                    }
                    ((Method) libraryGet(null, Class.forName("androidx.core.app.ActivityRecreator"), "performStopActivity2ParamsMethod")).invoke(target, object, Boolean.FALSE);
                }
                catch (RuntimeException runtimeException) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses, including the IllegalStateException from a failed
                    // field read, end the case without a log.
                    if (runtimeException.getClass() == RuntimeException.class && runtimeException.getMessage() != null && runtimeException.getMessage().startsWith("Unable to stop")) throw runtimeException;
                }
                catch (Throwable throwable) {
                    // Checked failures, such as a missing class or an exception thrown inside the
                    // invoked method, are logged under "ActivityRecreator" and end run.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                    return;
                }
                break;
            }
            case 3: {
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.owner);
                break;
            }
            case 2: {
                Application.ActivityLifecycleCallbacks callbacks = (Application.ActivityLifecycleCallbacks) this.argument;
                Object object = this.owner;
                // Stores owner in the callbacks' currentlyRecreatingToken field, which is looked
                // up from the callbacks' runtime class upward.
                libraryPut(callbacks, "currentlyRecreatingToken", object);
                break;
            }
            case 1: {
                // owner is AppCompat's ActionMenuPresenter, whose members are package-private.
                Object presenter = this.owner;
                MenuBuilder menu = (MenuBuilder) libraryGet(presenter, presenter.getClass(), "mMenu");
                if (menu != null) {
                    // The menu mode is changed whether or not the popup is shown below.
                    menu.changeMenuMode();
                }
                View view = (View) libraryGet(presenter, presenter.getClass(), "mMenuView");
                // The popup is handled only while the menu view has a window token. A detached
                // view skips straight to clearing the posted runnable.
                if (view != null && view.getWindowToken() != null) {
                    popupShown = true;
                    MenuPopupHelper popup = (MenuPopupHelper) this.argument;
                    // A popup that is already showing is stored as is. One with no anchor view is
                    // neither shown nor stored. Otherwise tryShow is called and the popup is
                    // stored whatever tryShow returns.
                    if (!popup.isShowing()) {
                        if (libraryGet(popup, MenuPopupHelper.class, "mAnchorView") == null) {
                            popupShown = false;
                        } else {
                            popup.tryShow();
                        }
                    }
                    if (popupShown) {
                        libraryPut(presenter, "mOverflowPopup", popup);
                    }
                }
                // Cleared on every path, including a detached view or an unstored popup, so the
                // presenter no longer holds a pending open runnable.
                libraryPut(presenter, "mPostedOpenRunnable", null);
                break;
            }
            case 0: {
                if (MediaBrowserCompat.DEBUG) {
                    Objects.toString((ComponentName) this.argument);
                }
                b_2.t(this.owner);
                throw null;
            }
        }
    }

    /**
     * Delivers the bitmap of the ImageRequest held in owner to every waiter, then caches it under
     * the request's url.
     */
    private void applyBitmapToViews() {
        ImageRequest request = (ImageRequest) this.owner;
        Bitmap bitmap = (Bitmap) this.argument;
        ArrayList arrayList;
        // Waiters are copied and cleared under the lock, so each waiter present now is served
        // once. Views are updated from the copy outside the lock.
        synchronized (request.waiters) {
            arrayList = new ArrayList(request.waiters);
            request.waiters.clear();
        }
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            ImageWaiter waiter = (ImageWaiter) iterator.next();
            String url = request.url;
            // A waiter whose view is gone gets nothing and is not kept, because the list was
            // already cleared.
            ImageView imageView = waiter.viewRef.get();
            // Only views still tagged with this request's url get the bitmap.
            if (imageView == null || !CommonUtils.areEqual(url, imageView.getTag(R.id.appwall_load_tag_id))) continue;
            imageView.setImageBitmap(bitmap);
        }
        // The bitmap is cached even when no view took it.
        ImageCache.put(request.url, bitmap);
    }

    /** The result the billing client hands out when an async call times out. */
    private static BillingResult timeoutResult() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
                .setDebugMessage("Timeout communicating with service.").build();
    }

    /** Records an async billing call (by its operation code) that timed out. */
    private static void logTimeout(int operation, BillingResult result) {
        // The operation number and the result's debug message become part of the text, for example
        // "EXECUTE_ASYNC_TIMEOUT for operation 9: Timeout communicating with service."
        zzc.zzn("BillingClient", "EXECUTE_ASYNC_TIMEOUT for operation " + operation + ": " + result.getDebugMessage());
    }

    /**
     * Reads a library member that the library keeps out of reach (package-private or private),
     * declared on type or one of its superclasses; owner is null for a static field.
     */
    private static Object libraryGet(Object owner, Class type, String name) {
        try {
            return libraryField(type, name).get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access becomes an unchecked IllegalStateException that
            // carries the cause.
            throw new IllegalStateException(e);
        }
    }

    /** Sets such a library field on owner. */
    private static void libraryPut(Object owner, String name, Object value) {
        try {
            // The search starts at owner's runtime class, not at a given type, so owner must be
            // non-null.
            libraryField(owner.getClass(), name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks from type up through its superclasses and returns the first field with that name, made
     * accessible. A field declared lower shadows one of the same name further up.
     */
    private static Field libraryField(Class type, String name) throws NoSuchFieldException {
        for (Class current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        // Reached only after Object's superclass, null, ends the walk. The callers wrap this
        // exception in IllegalStateException.
        throw new NoSuchFieldException(name);
    }

    /** Calls a library method that the library keeps package-private, with the given arguments. */
    private static void callLibrary(Object owner, Class type, String name, Object... args) {
        try {
            // Only methods declared on type itself are searched, not its superclasses. The first
            // one whose name and parameter count match is taken, so overloads with equal counts
            // cannot be told apart.
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    // The return value is discarded. An exception thrown inside the method arrives
                    // as InvocationTargetException and leaves as IllegalStateException.
                    method.invoke(owner, args);
                    return;
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always returns a new loader. showAll changes only when the JSON has enableOfficialAds, so
     * malformed text or "{}" keep the loader's default. Example: {"enableOfficialAds":true} gives
     * true, while a non-boolean value reads as false through optBoolean.
     */
    public static MediaItemLoader parseAdsConfig(String string) {
        MediaItemLoader mediaItemLoader = new MediaItemLoader();
        try {
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.has("enableOfficialAds")) {
                mediaItemLoader.showAll = jSONObject.optBoolean("enableOfficialAds");
            }
        }
        catch (JSONException jSONException) {
            boolean inCompany = LogUtil.inCompany;
        }
        return mediaItemLoader;
    }

    /**
     * owner is the worker whose private lock, future and areConstraintsUnmet fields are read.
     * argument is the inner work's future.
     */
    private void updateWorkState() {
        ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.owner;
        // Holding the worker's lock makes the check of areConstraintsUnmet and the setting of the
        // future one step with respect to other code that takes that lock.
        synchronized (libraryGet(constraintTrackingWorker, ConstraintTrackingWorker.class, "lock")) {
            SettableFuture future = (SettableFuture) libraryGet(constraintTrackingWorker, ConstraintTrackingWorker.class, "future");
            // With unmet constraints the worker's future is completed with a retry result;
            // otherwise it follows the future passed in argument.
            if ((Boolean) libraryGet(constraintTrackingWorker, ConstraintTrackingWorker.class, "areConstraintsUnmet")) {
                ListenableWorker.Result result = ListenableWorker.Result.retry();
                future.set(result);
            } else {
                future.setFuture((ListenableFuture) this.argument);
            }
            return;
        }
    }
}
