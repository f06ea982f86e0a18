/*
 * Runs one of many unrelated jobs, picked in run() by the int type, on the object held in target.
 * Each branch casts target to the class it expects. A type and target that don't match fail with
 * ClassCastException at that cast. Several branches reach non-public library methods and fields
 * through callHidden, readHidden and writeHidden. Two branches hand off to private methods in this
 * class: type 6 to the Room invalidation refresh and type 24 to the pending-callback flush. Type
 * 20 posts this same instance again after each run, so it keeps repeating until its callbacks are
 * removed from the view.
 */
package androidx.activity;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.preload.AdPreloadManager;
import app.ads2.AdsManager;
import ads.AppOpenAdSlot;
import app.ads.ConfigPrefs;
import ads.BaseAd;
import app.ads.state.AdController;
import app.schedule.AppHelper;
import app.billing2.BillingConnectionManager;
import callbacks.Callback;
import callbacks.PendingCallbacks;
import app.audioeffect.EffectManager;
import app.audioeffect.EffectTask;
import app.gift2.GiftDbManager;
import app.gift5.GiftUtils;
import app.gift.GiftManager;
import appwall.gift.GiftAppViewHolder;
import appwall.gift.GiftListFragment;
import hidden.HiddenItemsTask;
import app.hidemedia.HideMediaUtils;
import app.hidemedia.RenameResultTask;
import ads.interstitial.ExitInterstitialAd;
import app.util3.AppUtils;
import app.media.db.HideDbManager;
import app.media.db.MediaDbManager;
import app.picker.SelectResult;
import app.library.MediaScanManager;
import app.database.GiftDatabaseHelper;
import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util4.CommonUtils;
import app.util2.MultiTargetHandler;

import com.android.billingclient.api.b0_2;
import com.android.billingclient.api.g0_2;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.adv.base.BaseAppOpenLoadingActivity;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.appwall.AppWallLayout;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.dialog.AppWallProgressView;
import com.prisario.appwall.display.GiftDisplayActivity;
import com.prisario.mediaplayer.equalizer.Effect;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

/* Runnable whose work is chosen by {@code type} and performed on {@code target}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 28 have their own case, and every other value,
     * negative ones included, falls to the rename-and-hide default branch.
     */
    public final int type;
    /**
     * The receiver for the chosen branch. Its runtime class must match that branch's cast, or
     * run() throws ClassCastException.
     */
    public final Object target;

    /**
     * The target comes first and the type second, the reverse of the field order.
     */
    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Calls a non-public method of a library class by reflection, for the branches that repeat one
     * of the library's own internal tasks. What the method throws is rethrown unwrapped.
     */
    private static Object callHidden(Class<?> owner, String name, Object receiver, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod finds only methods declared on owner itself, not inherited ones.
            // So owner must be the exact declaring class, and for static methods the receiver may
            // be null.
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The method's own exception arrives wrapped in InvocationTargetException. Unwrapping
            // it lets callers such as case 0 catch the original IllegalStateException or
            // NullPointerException and check its message.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // Checked exceptions thrown by the invoked method cannot be rethrown as they are, so
            // they are wrapped instead.
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            // Lookup or access failures, such as a missing or renamed member, surface as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** Sets a non-public field of a library class by reflection. */
    private static void writeHidden(Class<?> owner, String name, Object receiver, Object value) {
        try {
            // Like callHidden, this finds only fields declared on owner itself.
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(receiver, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a non-public field of a library class by reflection. */
    private static Object readHidden(Class<?> owner, String name, Object receiver) {
        try {
            // The value read back is the live object in the field, so running a Runnable read this
            // way runs the library's own instance.
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(receiver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void refreshInvalidationTracker() {
        // The database close lock is held for the whole read, so the database cannot be closed
        // while the invalidation log is queried. The finally block releases it on every path, the
        // early returns included.
        Lock closeLock = ((InvalidationTracker) this.target).getDatabase$room_runtime_release().getCloseLock$room_runtime_release();
        Set<Integer> invalidatedTables = null;
        try {
            closeLock.lock();
            // compareAndSet(true, false) consumes the pending-refresh flag. If several refreshes
            // are posted for one request, only the first one reads the log, and the others return
            // without touching it.
            if (!((InvalidationTracker) this.target).ensureInitialization$room_runtime_release() || !((InvalidationTracker) this.target).getPendingRefresh().compareAndSet(true, false)) {
                return;
            }
            // Inside an open transaction the log is not read, and no observer is notified on this
            // run.
            if (((InvalidationTracker) this.target).getDatabase$room_runtime_release().inTransaction()) {
                return;
            }
            SupportSQLiteDatabase databaseWrapper = ((InvalidationTracker) this.target).getDatabase$room_runtime_release().getOpenHelper().getWritableDatabase();
            // With write-ahead logging, a non-exclusive transaction lets other connections keep
            // reading while the log is read and cleaned up. Without it, the read runs with no
            // explicit transaction.
            if (databaseWrapper.isWriteAheadLoggingEnabled()) {
                databaseWrapper.beginTransactionNonExclusive();
                try {
                    invalidatedTables = collectInvalidatedTableIds();
                    databaseWrapper.setTransactionSuccessful();
                } finally {
                    databaseWrapper.endTransaction();
                }
            } else {
                invalidatedTables = collectInvalidatedTableIds();
            }
        } catch (IllegalStateException | SQLiteException e) {
            // A closed or failing database is only logged. invalidatedTables then stays null, so
            // no observer is told anything.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
        } finally {
            closeLock.unlock();
        }
        // Observers are notified after the close lock is released, under the observer map's own
        // monitor. A null or empty set skips the notification.
        if (invalidatedTables != null && !invalidatedTables.isEmpty()) {
            synchronized (((InvalidationTracker) this.target).getObserverMap$room_runtime_release()) {
                Iterator wrapperIterator = ((InvalidationTracker) this.target).getObserverMap$room_runtime_release().iterator();
                while (wrapperIterator.hasNext()) {
                    ((InvalidationTracker.ObserverWrapper) ((Map.Entry) wrapperIterator.next()).getValue()).notifyByTableInvalidStatus$room_runtime_release(invalidatedTables);
                }
            }
        }
    }

    private void invokeCallbacks() {
        List<Callback> callbacks;
        // The list is copied and cleared under its lock, and the callbacks run outside it. A
        // callback that adds a new callback neither blocks on the lock nor changes the list being
        // walked, and a callback added that way waits for the next dispatch.
        synchronized (((PendingCallbacks) this.target).callbacks) {
            callbacks = new ArrayList<>(((PendingCallbacks) this.target).callbacks);
            ((PendingCallbacks) this.target).callbacks.clear();
        }
        Iterator<Callback> it = callbacks.iterator();
        while (it.hasNext()) {
            // The target's value field is read again for each callback.
            it.next().onResult(((PendingCallbacks) this.target).value);
        }
    }

    public final HashSet<Integer> collectInvalidatedTableIds() {
        HashSet<Integer> hashSet = new HashSet<>();
        // Column 0 of each logged row that is still flagged invalidated is read as a table id. For
        // example, rows with ids 2 and 5 give the set {2, 5}.
        Cursor query = ((InvalidationTracker) this.target).getDatabase$room_runtime_release().query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (query.moveToNext()) {
                hashSet.add(Integer.valueOf(query.getInt(0)));
            }
        } finally {
            query.close();
        }
        // The tracker's cleanup statement runs only when at least one id was found, so a refresh
        // with nothing changed makes no write.
        if (!hashSet.isEmpty()) {
            ((InvalidationTracker) this.target).getCleanupStatement$room_runtime_release().executeUpdateDelete();
        }
        return hashSet;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        switch (this.type) {
            case 0:
                try {
                    // ComponentActivity's back fallback: Activity.onBackPressed through the library's accessor.
                    callHidden(ComponentActivity.class, "access$001", null, new Class[]{ComponentActivity.class}, this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is swallowed. It is raised when the back press
                    // reaches the fragment manager after state was saved, and any other
                    // IllegalStateException is rethrown.
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e) {
                    // This message, for a fragment host with no handler, is swallowed as well.
                    // Every other NullPointerException propagates.
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            case 1:
                // AppCompat's DrawableContainer animation runnable; the class and its animate() are
                // package-private.
                android.graphics.drawable.Drawable animatedDrawable = (android.graphics.drawable.Drawable) this.target;
                try {
                    callHidden(Class.forName("androidx.appcompat.graphics.drawable.DrawableContainer"), "animate", animatedDrawable, new Class[]{boolean.class}, true);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // The drawable is invalidated after the animation step, so the new frame is drawn.
                animatedDrawable.invalidateSelf();
                return;
            case 2:
                // AutoScrollHelper's scroll-animation runnable (private in androidx.core); it
                // reposts itself each frame until scrolling stops.
                ((Runnable) readHidden(androidx.core.widget.AutoScrollHelper.class, "mRunnable", this.target)).run();
                return;
            case 3:
                // Drag state 0 is the idle state of ViewDragHelper, so this ends a settle or drag
                // from a posted callback.
                callHidden(androidx.customview.widget.ViewDragHelper.class, "setDragState", this.target, new Class[]{int.class}, 0);
                return;
            case 4:
                // DrawerLayout.ViewDragCallback's peek runnable: peekDrawer() is package-private.
                callHidden(this.target.getClass(), "peekDrawer", this.target, new Class[0]);
                return;
            case 5:
                // LiveData's postValue runnable: it takes the pending value under the data lock and
                // sets it.
                ((Runnable) readHidden(androidx.lifecycle.LiveData.class, "mPostValueRunnable", this.target)).run();
                return;
            case 6:
                refreshInvalidationTracker();
                return;
            case 7:
                ViewPager viewPager = (ViewPager) this.target;
                // Scroll state 0 is the pager's idle state. populate() runs after it, so the pages
                // are rebuilt with the pager already idle.
                callHidden(ViewPager.class, "setScrollState", viewPager, new Class[]{int.class}, 0);
                callHidden(ViewPager.class, "populate", viewPager, new Class[0]);
                return;
            case 8:
                androidx.viewpager2.adapter.FragmentStateAdapter stateAdapter = (androidx.viewpager2.adapter.FragmentStateAdapter) this.target;
                // The grace-period flag is cleared first, so the fragment sweep that follows runs
                // with the grace period already over.
                writeHidden(androidx.viewpager2.adapter.FragmentStateAdapter.class, "mIsInGracePeriod", stateAdapter, false);
                callHidden(androidx.viewpager2.adapter.FragmentStateAdapter.class, "gcFragments", stateAdapter, new Class[0]);
                return;
            case 9:
                // WorkManager's ConstraintTrackingWorker: the delegate set-up runs in the library's
                // own private setupAndRunConstraintTrackingWork().
                callHidden(ConstraintTrackingWorker.class, "setupAndRunConstraintTrackingWork", this.target, new Class[0]);
                return;
            case 10:
                com.airbnb.lottie.LottieTask lottieTask = (com.airbnb.lottie.LottieTask) this.target;
                com.airbnb.lottie.LottieResult lottieResult = (com.airbnb.lottie.LottieResult) readHidden(com.airbnb.lottie.LottieTask.class, "result", lottieTask);
                // A null result means the task has not finished, and no listener is called.
                if (lottieResult == null) {
                    return;
                }
                Object lottieValue = lottieResult.getValue();
                // A non-null value goes to the success listeners. Otherwise the failure listeners
                // get the result's exception.
                if (lottieValue != null) {
                    callHidden(com.airbnb.lottie.LottieTask.class, "notifySuccessListeners", lottieTask, new Class[]{Object.class}, lottieValue);
                    return;
                }
                callHidden(com.airbnb.lottie.LottieTask.class, "notifyFailureListeners", lottieTask, new Class[]{Throwable.class}, lottieResult.getException());
                return;
            case 11:
                try {
                    ((com.android.billingclient.api.d_2) ((app.media.scan.MediaHelper) this.target).second).z.onBillingServiceDisconnected();
                    return;
                } catch (Throwable e) {
                    // Any Throwable from the disconnect listener is logged and swallowed, so the
                    // posted task always finishes normally.
                    zzc.zzo("BillingClient", "Exception calling onBillingServiceDisconnected.", e);
                    return;
                }
            case 12:
                b0_2 asyncTask = (b0_2) this.target;
                asyncTask.e.l(0);
                // Enum.valueOf finds the constant by name at run time. If the name were not a
                // constant of that enum, it would throw IllegalArgumentException.
                asyncTask.e.k(asyncTask.d, g0_2.k, Enum.valueOf(zzie.class, "EXECUTE_ASYNC_TIMEOUT"));
                asyncTask.c(g0_2.k);
                return;
            case 13:
                com.bumptech.glide.d_2.addToLifecycle((com.bumptech.glide.RequestManager) this.target);
                return;
            case 14:
                // Glide's ActiveResources reference-queue loop; it only runs inside Glide, whose
                // ActiveResources.cleanReferenceQueue() is package-private, so it is reached by
                // reflection. It returns only once the resources are shut down.
                try {
                    // Here, unlike callHidden, an exception from inside the loop stays wrapped in
                    // InvocationTargetException. It reaches the caller as IllegalStateException.
                    java.lang.reflect.Method cleanReferenceQueue = Class.forName("com.bumptech.glide.load.engine.ActiveResources").getDeclaredMethod("cleanReferenceQueue");
                    cleanReferenceQueue.setAccessible(true);
                    cleanReferenceQueue.invoke(this.target);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            case 15:
                MediaView mediaView = (MediaView) this.target;
                // The old child views and component API are dropped before a new media view API is
                // built from the context in the stored constructor parameters.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                // The new API is attached before initialize() runs, with the same constructor
                // parameters and this view.
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            case 16:
                BaseAd readyAd = null;
                AdPreloadManager adPool = AdsManager.getInstance().adRegistry;
                // An ad is taken from the pool only when request limits are enabled and a request
                // is allowed. Otherwise readyAd stays null, and this run only counts toward the
                // timeout.
                if (AdController.limits.enabled && RequestBuilder.canRequest(-1, "ADMOB_APP_OPEN", "normal_app_open_ad")) {
                    readyAd = adPool.selectLoader("ADMOB_APP_OPEN").takeAd("ADMOB_APP_OPEN");
                }
                BaseAppOpenLoadingActivity loadingActivity = (BaseAppOpenLoadingActivity) this.target;
                if (readyAd != null && ConfigPrefs.isActivityReady(loadingActivity)) {
                    // adShown is set and the wait timer stopped before the ad is shown, so no
                    // later tick counts on or closes the activity over the ad.
                    loadingActivity.adShown = true;
                    loadingActivity.waitTimer.cancel();
                    readyAd.show(loadingActivity);
                    loadingActivity.finish();
                    return;
                }
                // Each run without a shown ad counts one wait. For example, a maximum wait of 5000
                // ms gives 5, so the fifth such run stops the timer and finishes the activity. A
                // maximum under 1000 ms gives 0, so the first such run finishes it.
                loadingActivity.waitCount++;
                int maxWaitSeconds = (int) (loadingActivity.getMaxWaitTime() / 1000L);
                if (loadingActivity.waitCount >= maxWaitSeconds) {
                    loadingActivity.waitTimer.cancel();
                    loadingActivity.finish();
                    return;
                }
                return;
            case 17:
                // The native-ready flag is cleared before the close callback runs, so the callback
                // already sees it as false. A null callback is skipped.
                AdController.nativeReady = false;
                Runnable runnable = ((ExitInterstitialAd) this.target).onClosed;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 18:
                AppWallAnimLayout appWallAnimLayout = (AppWallAnimLayout) this.target;
                // When switching is disabled, nothing is queried or rescheduled, and the cycle
                // stops.
                if (appWallAnimLayout.switchState.enabled) {
                    // The picker is told to move on from the current gift before it is asked for
                    // a replacement.
                    appWallAnimLayout.picker.pending = true;
                    SelectResult animSelection = (SelectResult) ((app.video.overlay.MediaDataSource2) GiftManager.getInstance().shortcutInfo).query(appWallAnimLayout.picker);
                    // The switch result is logged only when logging is enabled.
                    if (AppUtils.logEnabled) {
                        StringBuilder message = new StringBuilder();
                        message.append("switch:");
                        message.append(animSelection.changed);
                        Log.v("AppWallAnimLayout", message.toString());
                    }
                    // If the query returns an unchanged selection, the view keeps its gift and
                    // schedules another attempt.
                    if (animSelection.changed) {
                        AppWallAnimLayout.switchTo(appWallAnimLayout, animSelection.entity);
                        return;
                    } else {
                        appWallAnimLayout.scheduleSwitch();
                        return;
                    }
                }
                return;
            case 19:
                AppWallLayout appWallLayout = (AppWallLayout) this.target;
                if (appWallLayout.switchState.enabled) {
                    // This layout sets the same pending flag as case 18. It does not reschedule
                    // itself when the selection is unchanged, so a failed switch is not retried
                    // here.
                    appWallLayout.picker.pending = true;
                    SelectResult selection = (SelectResult) ((app.video.overlay.MediaDataSource2) GiftManager.getInstance().shortcutInfo).query(appWallLayout.picker);
                    if (selection.changed) {
                        appWallLayout.setGiftEntity(selection.entity);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                AppWallProgressView appWallProgressView = (AppWallProgressView) this.target;
                if (appWallProgressView.fadingOut) {
                    // Alpha moves 8 steps per run and turns around past the limits. For example,
                    // 196 rises to 204, which is over 200, so it starts fading. Fading then
                    // continues until a step takes it below 55, such as 60 to 52.
                    int fadedAlpha = appWallProgressView.alphaValue - 8;
                    appWallProgressView.alphaValue = fadedAlpha;
                    if (fadedAlpha < 55) {
                        appWallProgressView.fadingOut = false;
                    }
                } else {
                    int raisedAlpha = appWallProgressView.alphaValue + 8;
                    appWallProgressView.alphaValue = raisedAlpha;
                    if (raisedAlpha > 200) {
                        appWallProgressView.fadingOut = true;
                    }
                }
                appWallProgressView.invalidate();
                // Reposting this instance every 30 ms keeps the pulse running until the view's
                // callbacks are removed.
                appWallProgressView.postDelayed(this, 30L);
                return;
            case 21:
                MultiTargetHandler giftHandler = MultiTargetHandler.getInstance();
                GiftListFragment giftPage = (GiftListFragment) this.target;
                FragmentActivity giftActivity = giftPage.activity;
                Object giftDb = giftHandler.target;
                ArrayList<GiftEntity> gifts = new ArrayList<>();
                try {
                    // Only rows of the highest version are loaded, in ascending _index order. Each
                    // entity's index is then renumbered 0, 1, 2 and so on in that order.
                    cursor = ((GiftDatabaseHelper) giftDb).getDatabase().rawQuery("select * from gift where version = (select max(version) from gift) order by _index asc", null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int packageIndex = cursor.getColumnIndex("package");
                        int titleIndex = cursor.getColumnIndex("title");
                        int detailsIndex = cursor.getColumnIndex("details");
                        int iconIndex = cursor.getColumnIndex("icon");
                        int posterIndex = cursor.getColumnIndex("poster");
                        int urlIndex = cursor.getColumnIndex("url");
                        int versionIndex = cursor.getColumnIndex("version");
                        int clickedIndex = cursor.getColumnIndex("clicked");
                        int submittedIndex = cursor.getColumnIndex("submitted");
                        int rCountIndex = cursor.getColumnIndex("r_count");
                        int dCountIndex = cursor.getColumnIndex("d_count");
                        int lCountIndex = cursor.getColumnIndex("l_count");
                        int sCountIndex = cursor.getColumnIndex("s_count");
                        int iCountIndex = cursor.getColumnIndex("i_count");
                        int bCountIndex = cursor.getColumnIndex("b_count");
                        int targetIndex = cursor.getColumnIndex("target");
                        int typeIndex = cursor.getColumnIndex("type");
                        int index = 0;
                        do {
                            GiftEntity giftEntity = new GiftEntity();
                            giftEntity.index = index++;
                            giftEntity.packageName = cursor.getString(packageIndex);
                            giftEntity.title = cursor.getString(titleIndex);
                            giftEntity.details = cursor.getString(detailsIndex);
                            giftEntity.icon = cursor.getString(iconIndex);
                            giftEntity.poster = cursor.getString(posterIndex);
                            giftEntity.url = cursor.getString(urlIndex);
                            giftEntity.version = cursor.getString(versionIndex);
                            giftEntity.clicked = cursor.getInt(clickedIndex);
                            giftEntity.submitted = cursor.getInt(submittedIndex) != 0;
                            giftEntity.rCount = cursor.getInt(rCountIndex);
                            giftEntity.dCount = cursor.getInt(dCountIndex);
                            giftEntity.lCount = cursor.getInt(lCountIndex);
                            giftEntity.sCount = cursor.getInt(sCountIndex);
                            giftEntity.iCount = cursor.getInt(iCountIndex);
                            giftEntity.bCount = cursor.getInt(bCountIndex);
                            giftEntity.target = cursor.getString(targetIndex);
                            // The type column is read only when the query returns it, because
                            // getColumnIndex gives -1 for a missing column.
                            if (typeIndex != -1) {
                                giftEntity.type = cursor.getString(typeIndex);
                            }
                            GiftDbManager.moveGiftFile(giftEntity.icon);
                            giftEntity.installed = AppHelper.isPackageInstalled(giftActivity, giftEntity.packageName);
                            giftEntity.iconExists = FileUtils.fileExists(GiftUtils.getGiftCachePath(giftEntity.icon));
                            String posterUrl = giftEntity.poster;
                            // A null poster counts as a missing poster file, with no cache lookup.
                            giftEntity.posterExists = posterUrl != null && FileUtils.fileExists(GiftUtils.getGiftCachePath(posterUrl));
                            gifts.add(giftEntity);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // A failure partway through is logged. The entities added before it stay in
                    // the list that is handed on.
                    AppUtils.logException("GameDBManager", e);
                } finally {
                    // The cursor and the database helper are closed on every path, after which the
                    // list is delivered on the UI thread, even when it is empty.
                    CommonUtils.closeQuietly(cursor);
                    ((GiftDatabaseHelper) giftDb).close();
                }
                giftPage.activity.runOnUiThread(new android.support.v4.media.h_2(23, this, gifts));
                return;
            case 22:
                MultiTargetHandler clickHandler = MultiTargetHandler.getInstance();
                GiftEntity clickedGift = ((GiftAppViewHolder) this.target).gift;
                Object clickDb = clickHandler.target;
                try {
                    try {
                        SQLiteDatabase openDatabase = ((GiftDatabaseHelper) clickDb).getDatabase();
                        ContentValues contentValues = new ContentValues();
                        // The gift's in-memory click count is written to its row, matched by
                        // package name. The database helper is closed in the finally block,
                        // whether or not the update succeeded.
                        contentValues.put("clicked", Integer.valueOf(clickedGift.clicked));
                        openDatabase.update("gift", contentValues, "package = ?", new String[]{clickedGift.packageName});
                    } catch (Exception e) {
                        AppUtils.logException("GameDBManager", e);
                    }
                    return;
                } finally {
                    ((GiftDatabaseHelper) clickDb).close();
                }
            case 23:
                GiftDisplayActivity giftDisplayActivity = (GiftDisplayActivity) this.target;
                WindowInsets rootWindowInsets = giftDisplayActivity.rootView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    // The window is changed only when the cutout's top bounding rect starts beyond
                    // 80% of the root view's width. For example, with a width of 1080 the rect's
                    // left edge must exceed 864.
                    if (displayCutout != null && displayCutout.getBoundingRectTop().left > giftDisplayActivity.rootView.getWidth() * 0.8f) {
                        Window window = giftDisplayActivity.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        android.support.v4.media.session.DisplayCutoutHelper.layoutInShortEdges(attributes);
                        // Changes to the attributes object take effect only once they are set back
                        // on the window.
                        window.setAttributes(attributes);
                        return;
                    }
                    return;
                }
                return;
            case 24:
                invokeCallbacks();
                return;
            case 25:
                BillingConnectionManager billingConnectionManager = (BillingConnectionManager) this.target;
                // The state moves from 0 to 1 before startConnection, so a second run posted while
                // this connection is pending skips the branch. Nothing happens when no billing
                // client exists.
                if (billingConnectionManager.connectionState == 0) {
                    com.android.billingclient.api.BillingClient billingClient = billingConnectionManager.billingClient;
                    if (billingClient != null) {
                        billingConnectionManager.connectionState = 1;
                        billingClient.startConnection(billingConnectionManager);
                        return;
                    }
                }
                return;
            case 26:
                MediaScanManager mediaScanManager = (MediaScanManager) this.target;
                Application application = ActivityLifecycleTracker.getInstance().getApplication();
                if (application != null) {
                    AtomicBoolean scanned = mediaScanManager.scanned;
                    // getAndSet makes sure only one run at a time passes this check. The flag is
                    // cleared after the sync call returns, and nothing runs when there is no
                    // application.
                    if (!scanned.getAndSet(true)) {
                        new androidx.work.p_2(2).syncVideoLibrary(application, false, false);
                        scanned.set(false);
                        return;
                    }
                }
                return;
            case 27:
                Effect effect = ((EffectTask) this.target).effect;
                // Only an effect with a nonzero preset is saved, inside a media database
                // transaction.
                if (effect != null && effect.preset != 0) {
                    MediaDbManager.getInstance().runInTransaction(new app.network.ResourceAdapter(effect, 12));
                    return;
                }
                return;
            case 28:
                EffectTask effectTask = (EffectTask) this.target;
                // The effect is added to the owner's list and copied into the current effect
                // before refresh(). The change event is posted only after the owner has been
                // refreshed.
                effectTask.owner.effects.add(effectTask.effect);
                effectTask.owner.currentEffect.copyFrom(effectTask.effect);
                effectTask.owner.refresh();
                EffectManager.postChangeEvent(true, false, true, false);
                return;
            default:
                RenameResultTask renameResultTask = (RenameResultTask) this.target;
                List items = renameResultTask.items;
                // The items are moved and their hidden list saved before the selected items are
                // moved and recorded in the hidden-items database. The media database rename runs
                // after both moves.
                HideMediaUtils.moveItemsToFolder(renameResultTask.path, renameResultTask.newName, items);
                HideMediaUtils.saveHiddenList(1, renameResultTask.items);
                List selected = renameResultTask.selected;
                HideMediaUtils.moveItemsToFolder(renameResultTask.path, renameResultTask.newName, selected);
                List selectedItems = renameResultTask.selected;
                Boolean hideResult = (Boolean) HideDbManager.getInstance().runInTransaction(new HiddenItemsTask(selectedItems)).target;
                String path = renameResultTask.path;
                String newName = renameResultTask.newName;
                Object mediaResult = MediaDbManager.getInstance().runInTransaction(new com.android.billingclient.api.p_2(path, newName)).target;
                if (mediaResult != null) {
                    ((Boolean) mediaResult).booleanValue();
                }
                // The lists reload from the renamed rows, as after a file rename.
                app.playback2.PlayerManager.reportStatus();
                return;
        }
    }
}
