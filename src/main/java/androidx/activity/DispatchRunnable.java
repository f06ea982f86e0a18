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
import logging.AppUtils;
import app.media.db.HideDbManager;
import app.media.db.MediaDbManager;
import app.picker.SelectResult;
import app.library.MediaScanManager;
import selector.GiftSelector;
import storage.DatabaseHelper;
import tasks.DatabaseTask;
import utils.ApplicationHolder;
import app.util2.FileUtils;
import app.util4.CommonUtils;
import app.util2.MultiTargetHandler;

import com.airbnb.lottie.a0_2;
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

import j0.t0_2;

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
    public final int type;
    public final Object target;

    /**
     * type chooses the case in run(). target must be of the class that case casts to, or run()
     * throws ClassCastException.
     */
    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private void refreshInvalidationTracker() {
        Lock closeLock = ((j1.i_2) this.target).d.h.readLock();
        Set<Integer> invalidatedTables = null;
        try {
            closeLock.lock();
            // The read lock is held for the whole check and read. compareAndSet(true, false) lets
            // only one pending refresh consume the flag; a second run finds it false and returns.
            if (!((j1.i_2) this.target).a() || !((j1.i_2) this.target).e.compareAndSet(true, false)) {
                return;
            }
            // Nothing is read while a transaction is open. The flag has already been consumed at
            // this point.
            if (((o1.b_2) ((j1.i_2) this.target).d.c.k()).a.inTransaction()) {
                return;
            }
            // When d.f is set, the query runs between databaseWrapper.b() and d(). s() is reached
            // only if collection did not throw.
            if (((j1.i_2) this.target).d.f) {
                o1.b_2 databaseWrapper = (o1.b_2) ((j1.i_2) this.target).d.c.k();
                databaseWrapper.b();
                try {
                    invalidatedTables = collectInvalidatedTableIds();
                    databaseWrapper.s();
                } finally {
                    databaseWrapper.d();
                }
            } else {
                invalidatedTables = collectInvalidatedTableIds();
            }
        } catch (IllegalStateException | SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
        } finally {
            // The unlock is in finally so early returns and caught exceptions all release the read
            // lock.
            closeLock.unlock();
        }
        // Observers are looked at only after the lock is released, and only when at least one
        // table id was read.
        if (invalidatedTables != null && !invalidatedTables.isEmpty()) {
            synchronized (((j1.i_2) this.target).i) {
                m.e_2 wrapperIterator = (m.e_2) ((j1.i_2) this.target).i.iterator();
                if (wrapperIterator.hasNext()) {
                    ((j1.h_2) ((Map.Entry) wrapperIterator.next()).getValue()).getClass();
                    throw null;
                }
            }
        }
    }

    private void invokeCallbacks() {
        List<Callback> callbacks;
        // The list is copied and cleared under its own lock, and the callbacks run outside it. A
        // callback that adds another callback is therefore not called in this pass; it waits for
        // the next run.
        synchronized (((PendingCallbacks) this.target).callbacks) {
            callbacks = new ArrayList<>(((PendingCallbacks) this.target).callbacks);
            ((PendingCallbacks) this.target).callbacks.clear();
        }
        Iterator<Callback> it = callbacks.iterator();
        while (it.hasNext()) {
            // Every callback in the batch receives the same value field.
            it.next().onResult(((PendingCallbacks) this.target).value);
        }
    }

    public final HashSet<Integer> collectInvalidatedTableIds() {
        HashSet<Integer> hashSet = new HashSet<>();
        // Column 0 of each flagged row is read as the table id. Duplicate ids collapse in the set.
        Cursor query = ((j1.i_2) this.target).d.g(new r6.b_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null));
        try {
            while (query.moveToNext()) {
                hashSet.add(Integer.valueOf(query.getInt(0)));
            }
        } finally {
            query.close();
        }
        // g.s() runs only when at least one row was found. An empty result returns an empty set
        // with no further call.
        if (!hashSet.isEmpty()) {
            ((j1.i_2) this.target).g.s();
        }
        return hashSet;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        switch (this.type) {
            case 0:
                try {
                    ComponentActivity.access$001((ComponentActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only these exact messages are swallowed. Any other IllegalStateException or
                    // NullPointerException, or a change in wording, propagates.
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            case 1:
                h.h_2 animatedDrawable = (h.h_2) this.target;
                animatedDrawable.a(true);
                animatedDrawable.invalidateSelf();
                return;
            case 2:
                androidx.core.widget.i_2 scrollHelper = (androidx.core.widget.i_2) this.target;
                if (scrollHelper.p) {
                    // The first frame after m is set resets the timing. e and f both take the
                    // current time, and g = -1 keeps the stop test below from firing. h restarts
                    // at 0.5.
                    if (scrollHelper.m) {
                        scrollHelper.m = false;
                        androidx.core.widget.a_2 scroller = scrollHelper.a;
                        scroller.e = AnimationUtils.currentAnimationTimeMillis();
                        scroller.g = -1L;
                        scroller.f = scroller.e;
                        scroller.h = 0.5f;
                    }
                    androidx.core.widget.a_2 activeScroller = scrollHelper.a;
                    // Scrolling stops once g is set (> 0) and the current time has passed g + i,
                    // or once f() returns false. Then p is cleared and nothing is reposted, which
                    // ends the frame loop.
                    if (!(activeScroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > activeScroller.g + activeScroller.i) && scrollHelper.f()) {
                        // Only one ACTION_CANCEL (action 3) is sent per scroll, because o is
                        // cleared first. It reaches the target view before any programmatic
                        // scroll. The event is recycled right after use.
                        if (scrollHelper.o) {
                            scrollHelper.o = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            scrollHelper.c.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // f is only zero if the reset above never ran. Computing a delta from it
                        // would measure elapsed time from the epoch.
                        if (activeScroller.f == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = activeScroller.a(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - activeScroller.f;
                        activeScroller.f = currentAnimationTimeMillis;
                        // The factor 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5.
                        // So the delta is elapsed time × that factor × the scroller's d. For
                        // example, 16 ms at v = 0.5 with d = 2 scrolls 32 pixels. The result is
                        // truncated toward zero by the int cast.
                        int scrollDelta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * activeScroller.d);
                        scrollHelper.L.scrollListBy(scrollDelta);
                        View targetView = scrollHelper.c;
                        WeakHashMap viewCompatMap = t0_2.a;
                        // The runnable reposts itself for the next animation frame, so this case
                        // keeps running until the stop condition above is met.
                        targetView.postOnAnimation(this);
                        return;
                    }
                    scrollHelper.p = false;
                    return;
                }
                return;
            case 3:
                ((androidx.customview.widget.h_2) this.target).s(0);
                return;
            case 4:
                androidx.drawerlayout.widget.f_2 dragCallback = (androidx.drawerlayout.widget.f_2) this.target;
                int edgeSize = dragCallback.b.o;
                int gravity = dragCallback.a;
                boolean leftEdge = true;
                if (gravity != 3) {
                    leftEdge = false;
                }
                DrawerLayout drawerLayout = dragCallback.d;
                View drawerView;
                int finalLeft;
                if (leftEdge) {
                    drawerView = drawerLayout.findDrawerWithGravity(3);
                    // Left drawer (gravity 3): finalLeft = -width + edgeSize leaves edgeSize
                    // pixels showing. For example, width 300 and edge 20 gives -280. With no
                    // drawer the value is just edgeSize, but nothing is moved.
                    finalLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.findDrawerWithGravity(5);
                    // Right drawer (gravity 5): finalLeft = parent width - edgeSize. For example,
                    // 1080 - 20 = 1060.
                    finalLeft = drawerLayout.getWidth() - edgeSize;
                }
                if (drawerView != null) {
                    // The drawer is moved only if it currently shows less than the peek position
                    // and its lock mode is 0. It is never pulled back in.
                    if ((leftEdge && drawerView.getLeft() < finalLeft) || (!leftEdge && drawerView.getLeft() > finalLeft)) {
                        if (drawerLayout.getDrawerLockMode(drawerView) == 0) {
                            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
                            dragCallback.b.v(drawerView, finalLeft, drawerView.getTop());
                            layoutParams.c = true;
                            drawerLayout.invalidate();
                            // Peeking one drawer closes the opposite one and cancels touches
                            // already given to child views.
                            View otherDrawer = drawerLayout.findDrawerWithGravity(dragCallback.a == 3 ? 5 : 3);
                            if (otherDrawer != null) {
                                drawerLayout.closeDrawer(otherDrawer);
                            }
                            drawerLayout.cancelChildViewTouch();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                Object pendingValue;
                // Taking the pending value and resetting the slot share one lock. A concurrent
                // writer therefore either lands before the take or finds the slot reset. Delivery
                // happens outside the lock.
                synchronized (((androidx.lifecycle.v_2) this.target).a) {
                    pendingValue = ((androidx.lifecycle.v_2) this.target).f;
                    ((androidx.lifecycle.v_2) this.target).f = androidx.lifecycle.v_2.k;
                }
                ((androidx.lifecycle.v_2) this.target).g(pendingValue);
                return;
            case 6:
                refreshInvalidationTracker();
                return;
            case 7:
                ViewPager viewPager = (ViewPager) this.target;
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            case 8:
                androidx.viewpager2.adapter.f_2 stateAdapter = (androidx.viewpager2.adapter.f_2) this.target;
                stateAdapter.g = false;
                stateAdapter.e();
                return;
            case 9:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                String workerClassName = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                if (TextUtils.isEmpty(workerClassName)) {
                    androidx.work.p_2.F().y(ConstraintTrackingWorker.f, "No worker to delegate to.");
                    androidx.work.l_2 failure = new androidx.work.l_2();
                    constraintTrackingWorker.d.h(failure);
                    return;
                }
                // The checks run in a fixed order: class name, then delegate creation, then work
                // spec, then constraints. Each exit stores exactly one result in d and returns.
                // The empty-name and null-delegate paths store the result named failure.
                constraintTrackingWorker.e = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), workerClassName, constraintTrackingWorker.a);
                if (constraintTrackingWorker.e == null) {
                    androidx.work.p_2.F().t(ConstraintTrackingWorker.f, "No worker to delegate to.");
                    androidx.work.l_2 failure2 = new androidx.work.l_2();
                    constraintTrackingWorker.d.h(failure2);
                    return;
                }
                g2.i_2 workSpec = y1.l_2.Y0(constraintTrackingWorker.getApplicationContext()).i.n().r(constraintTrackingWorker.getId().toString());
                if (workSpec == null) {
                    androidx.work.l_2 failure3 = new androidx.work.l_2();
                    constraintTrackingWorker.d.h(failure3);
                    return;
                }
                c2.c_2 constraintsTracker = new c2.c_2(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                constraintsTracker.c(Collections.singletonList(workSpec));
                // Unmet constraints give the retry result, not failure.
                if (!constraintsTracker.a(constraintTrackingWorker.getId().toString())) {
                    androidx.work.p_2.F().t(ConstraintTrackingWorker.f, String.format("Constraints not met for delegate %s. Requesting retry.", workerClassName));
                    androidx.work.m_2 retry = new androidx.work.m_2();
                    constraintTrackingWorker.d.h(retry);
                    return;
                }
                androidx.work.p_2.F().t(ConstraintTrackingWorker.f, String.format("Constraints met for delegate %s", workerClassName));
                try {
                    ListenableFuture future = constraintTrackingWorker.e.startWork();
                    // Completion of the delegate is handled by a listener run on the background
                    // executor.
                    future.addListener(new android.support.v4.media.h_2(11, constraintTrackingWorker, future), constraintTrackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable e) {
                    androidx.work.p_2 logger = androidx.work.p_2.F();
                    String tag = ConstraintTrackingWorker.f;
                    logger.t(tag, String.format("Delegated worker %s threw exception in startWork.", workerClassName), e);
                    // If startWork throws, the outcome depends on c, read under lock b. It is
                    // retry when c is set and failure otherwise.
                    synchronized (constraintTrackingWorker.b) {
                        if (constraintTrackingWorker.c) {
                            androidx.work.p_2.F().t(tag, "Constraints were unmet, Retrying.");
                            androidx.work.m_2 retry2 = new androidx.work.m_2();
                            constraintTrackingWorker.d.h(retry2);
                            return;
                        }
                        androidx.work.l_2 failure4 = new androidx.work.l_2();
                        constraintTrackingWorker.d.h(failure4);
                        return;
                    }
                }
            case 10:
                // A missing result delivers nothing.
                if (((a0_2) this.target).d == null) {
                    return;
                }
                com.airbnb.lottie.y_2 lottieResult = ((a0_2) this.target).d;
                Object lottieValue = lottieResult.a;
                Throwable lottieError = lottieResult.b;
                if (lottieValue != null) {
                    a0_2.a((a0_2) this.target, lottieValue);
                    return;
                }
                a0_2 lottieTask = (a0_2) this.target;
                synchronized (lottieTask) {
                    // Listeners are copied under the task's lock, so one can be removed during
                    // delivery. With none registered, the error is only logged.
                    ArrayList failureListeners = new ArrayList(lottieTask.b);
                    if (failureListeners.isEmpty()) {
                        x2.b_2.c("Lottie encountered an error but no failure listener was added:", lottieError);
                        return;
                    }
                    Iterator it = failureListeners.iterator();
                    while (it.hasNext()) {
                        ((com.airbnb.lottie.w_2) it.next()).onResult(lottieError);
                    }
                    return;
                }
            case 11:
                try {
                    ((com.android.billingclient.api.d_2) ((r6.b_2) this.target).b).z.w();
                    return;
                } catch (Throwable e) {
                    zzc.zzo("BillingClient", "Exception calling onBillingServiceDisconnected.", e);
                    return;
                }
            case 12:
                b0_2 asyncTask = (b0_2) this.target;
                asyncTask.e.l(0);
                asyncTask.e.k(asyncTask.d, g0_2.k, zzie.EXECUTE_ASYNC_TIMEOUT);
                asyncTask.c(g0_2.k);
                return;
            case 13:
                ((com.bumptech.glide.o_2) this.target).c.t((com.bumptech.glide.o_2) this.target);
                return;
            case 14:
                d3.c_2 referenceCleaner = (d3.c_2) this.target;
                while (true) {
                    // This loop never returns. Each removed entry goes to b(), and remove() is the
                    // blocking point. An interrupt re-sets the thread's flag and the loop
                    // continues, so this must run on a thread given to it permanently.
                    try {
                        while (true) {
                            referenceCleaner.b((d3.b_2) referenceCleaner.d.remove());
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 15:
                MediaView mediaView = (MediaView) this.target;
                // The old views and component API are dropped before a new API is made. It is
                // attached before initialize() is called on it.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            case 16:
                BaseAd readyAd = null;
                AdPreloadManager adPool = AdsManager.getInstance().adRegistry;
                if (AdController.limits.enabled && RequestBuilder.canRequest(-1, "ADMOB_APP_OPEN", "normal_app_open_ad")) {
                    readyAd = adPool.selectLoader("ADMOB_APP_OPEN").takeAd("ADMOB_APP_OPEN");
                }
                BaseAppOpenLoadingActivity loadingActivity = (BaseAppOpenLoadingActivity) this.target;
                if (readyAd != null && ConfigPrefs.isActivityReady(loadingActivity)) {
                    // adShown is set and the timer cancelled before show(), so a later tick cannot
                    // also finish or show.
                    loadingActivity.adShown = true;
                    loadingActivity.waitTimer.cancel();
                    readyAd.show(loadingActivity);
                    loadingActivity.finish();
                    return;
                }
                // waitCount rises only on ticks where no ad could be shown.
                loadingActivity.waitCount++;
                // Integer division: a maximum wait of 5500 ms allows 5 misses. Anything under 1000
                // ms gives 0, so the first miss finishes the activity.
                int maxWaitSeconds = (int) (loadingActivity.getMaxWaitTime() / 1000L);
                if (loadingActivity.waitCount >= maxWaitSeconds) {
                    loadingActivity.waitTimer.cancel();
                    loadingActivity.finish();
                    return;
                }
                return;
            case 17:
                // The flag is cleared before onClosed runs, so the callback already sees no ad
                // showing.
                AdController.nativeReady = false;
                Runnable runnable = ((ExitInterstitialAd) this.target).onClosed;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 18:
                AppWallAnimLayout appWallAnimLayout = (AppWallAnimLayout) this.target;
                if (appWallAnimLayout.switchState.enabled) {
                    // The current gift is marked displayed before select() is asked for a
                    // replacement.
                    appWallAnimLayout.currentGift.displayed = true;
                    SelectResult animSelection = (SelectResult) ((GiftSelector) GiftManager.getInstance().selector).select(appWallAnimLayout.currentGift);
                    if (AppUtils.debug) {
                        StringBuilder message = new StringBuilder();
                        message.append("switch:");
                        message.append(animSelection.changed);
                        Log.v("AppWallAnimLayout", message.toString());
                    }
                    if (animSelection.changed) {
                        AppWallAnimLayout.switchTo(appWallAnimLayout, animSelection.entity);
                        return;
                    } else {
                        // Only the animated layout reschedules when the selection is unchanged;
                        // the plain layout does nothing more.
                        appWallAnimLayout.scheduleSwitch();
                        return;
                    }
                }
                return;
            case 19:
                AppWallLayout appWallLayout = (AppWallLayout) this.target;
                if (appWallLayout.switchState.enabled) {
                    appWallLayout.currentGift.displayed = true;
                    SelectResult selection = (SelectResult) ((GiftSelector) GiftManager.getInstance().selector).select(appWallLayout.currentGift);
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
                    // Alpha falls by 8 until it drops below 55, then rises by 8 until it passes
                    // 200. Starting from 200 it goes to 208 and turns; from 55 it goes to 47 and
                    // turns.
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
                // The view reposts this runnable every 30 ms with no stop condition here, so the
                // pulse lasts until the callback is removed from the view.
                appWallProgressView.postDelayed(this, 30L);
                return;
            case 21:
                MultiTargetHandler giftHandler = MultiTargetHandler.getInstance();
                GiftListFragment giftPage = (GiftListFragment) this.target;
                FragmentActivity giftActivity = giftPage.activity;
                Object giftDb = giftHandler.target;
                ArrayList<GiftEntity> gifts = new ArrayList<>();
                try {
                    // Only rows of the highest stored version are read, in _index order.
                    cursor = ((DatabaseHelper) giftDb).openDatabase().rawQuery("select * from gift where version = (select max(version) from gift) order by _index asc", null);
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
                            // index is the position in this result, starting at 0. It is not the
                            // stored _index value.
                            giftEntity.index = index++;
                            giftEntity.packageName = cursor.getString(packageIndex);
                            giftEntity.title = cursor.getString(titleIndex);
                            giftEntity.details = cursor.getString(detailsIndex);
                            giftEntity.iconUrl = cursor.getString(iconIndex);
                            giftEntity.posterUrl = cursor.getString(posterIndex);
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
                            // The type column may be absent, in which case getColumnIndex gives
                            // -1. The other columns are read without that check.
                            if (typeIndex != -1) {
                                giftEntity.type = cursor.getString(typeIndex);
                            }
                            GiftDbManager.prefetchImage(giftEntity.iconUrl);
                            giftEntity.installed = AppHelper.isPackageInstalled(giftActivity, giftEntity.packageName);
                            giftEntity.iconCached = FileUtils.exists(GiftUtils.getGiftCachePath(giftEntity.iconUrl));
                            String posterUrl = giftEntity.posterUrl;
                            // A null poster URL counts as not cached. The icon URL is used without
                            // a null test.
                            giftEntity.posterCached = posterUrl != null && FileUtils.exists(GiftUtils.getGiftCachePath(posterUrl));
                            gifts.add(giftEntity);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    AppUtils.logException("GameDBManager", e);
                } finally {
                    // The cursor is closed and the helper released whether or not the query
                    // succeeded. The release pairs with openDatabase().
                    CommonUtils.closeQuietly(cursor);
                    ((DatabaseHelper) giftDb).release();
                }
                // Results are delivered on the UI thread, including an empty list.
                giftPage.activity.runOnUiThread(new android.support.v4.media.h_2(23, this, gifts));
                return;
            case 22:
                MultiTargetHandler clickHandler = MultiTargetHandler.getInstance();
                GiftEntity clickedGift = ((GiftAppViewHolder) this.target).gift;
                Object clickDb = clickHandler.target;
                try {
                    try {
                        SQLiteDatabase openDatabase = ((DatabaseHelper) clickDb).openDatabase();
                        ContentValues contentValues = new ContentValues();
                        // The in-memory click count overwrites the stored one on every row with
                        // this package, across all versions.
                        contentValues.put("clicked", Integer.valueOf(clickedGift.clicked));
                        openDatabase.update("gift", contentValues, "package = ?", new String[]{clickedGift.packageName});
                    } catch (Exception e) {
                        AppUtils.logException("GameDBManager", e);
                    }
                    return;
                } finally {
                    ((DatabaseHelper) clickDb).release();
                }
            case 23:
                GiftDisplayActivity giftDisplayActivity = (GiftDisplayActivity) this.target;
                WindowInsets rootWindowInsets = giftDisplayActivity.rootView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    // The window attributes change only for a top cutout starting beyond 80% of
                    // the root width. For example, with a 1080 px root the cutout's left must
                    // exceed 864. Insets are null until the view is attached.
                    if (displayCutout != null && displayCutout.getBoundingRectTop().left > giftDisplayActivity.rootView.getWidth() * 0.8f) {
                        Window window = giftDisplayActivity.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        com.google.android.gms.common.a_2.v(attributes);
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
                if (billingConnectionManager.connectionState == 0) {
                    com.android.billingclient.api.BillingClient billingClient = billingConnectionManager.billingClient;
                    if (billingClient != null) {
                        // The state moves from 0 to 1 before connecting, so a second run does not
                        // connect again. A null client leaves the state at 0.
                        billingConnectionManager.connectionState = 1;
                        billingClient.startConnection(billingConnectionManager);
                        return;
                    }
                }
                return;
            case 26:
                MediaScanManager mediaScanManager = (MediaScanManager) this.target;
                Application application = ApplicationHolder.getInstance().getApplication();
                if (application != null) {
                    AtomicBoolean scanned = mediaScanManager.scanned;
                    // getAndSet(true) lets only one scan run at a time. The flag is reset after
                    // c() returns, and a run that lost the race leaves it alone.
                    if (!scanned.getAndSet(true)) {
                        new androidx.work.p_2(2).c(application, false, false);
                        scanned.set(false);
                        return;
                    }
                }
                return;
            case 27:
                Effect effect = ((EffectTask) this.target).effect;
                // Only effects with a non-zero preset are written to the database.
                if (effect != null && effect.preset != 0) {
                    MediaDbManager.getInstance().runInTransaction(new DatabaseTask(effect, 12));
                    return;
                }
                return;
            case 28:
                EffectTask effectTask = (EffectTask) this.target;
                // The order matters: the list gets the effect, the current effect copies it, the
                // owner refreshes, and only then is the change event posted.
                effectTask.owner.effects.add(effectTask.effect);
                effectTask.owner.currentEffect.copyFrom(effectTask.effect);
                effectTask.owner.refresh();
                EffectManager.postChangeEvent(true, false, true, false);
                return;
            default:
                // Every type other than 0–28 ends here, so target must be a RenameResultTask.
                RenameResultTask renameResultTask = (RenameResultTask) this.target;
                List items = renameResultTask.items;
                HideMediaUtils.moveItemsToFolder(renameResultTask.path, renameResultTask.newName, items);
                // The hidden list is saved after items are moved and before the selected entries
                // are moved.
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
                    return;
                }
                return;
        }
    }
}
