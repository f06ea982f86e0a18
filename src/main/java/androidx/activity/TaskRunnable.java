/*
 * Bundles many unrelated small actions into one Runnable: type picks the branch in run, and target
 * is the object that branch acts on, cast to the class it expects. A target of the wrong class
 * makes run throw ClassCastException. Types with no case of their own, such as 3 or any value
 * above 23, fall to the default branch, which treats the target as a GuideActivity. Each branch
 * runs on whatever thread the runnable is posted to; a few hand follow-up work to the UI thread or
 * to MultiTargetHandler.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.format.Formatter;

import com.android.billingclient.api.i0_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.base.activity.BActivity;
import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.entity.OperationParam;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.music.WelcomeActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.PermissionActivity;
import com.prisario.music.view.recycle.fastscroll.FastScroller;
import com.prisario.video.activity.GuideActivity;
import com.lb.library.AndroidUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.preload.AdLoadCallback;
import app.preload.AppOpenAdLoader;
import app.preload.PreloadListener;
import app.ads2.AdsManager;
import app.ads.state.AdFilter;
import app.ads.state.AdController;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.schedule.AppHelper;
import app.library.MediaScanManager;
import app.billing.BillingManager;
import app.billing2.BillingConnectionManager;
import app.file.operation.FileOperationTask;
import app.media4.DispatchTask;
import app.media4.FeedbackMailer;
import app.tagedit.AlbumTagEditor;
import app.tagedit.SingleFieldTagEditor;
import app.ui4.DispatchRunnable;
import ads.BaseAd;
import ads.interstitial.EnterInterstitialAd;
import dialog.ArtworkDownloadDialog;
import com.bumptech.glide.e_2;
import tasks.ResultTask;
import android.view.View;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    /**
     * The target comes first and the type second, e.g. new TaskRunnable(this, 1) in
     * FullyDrawnExecutor.execute.
     */
    public TaskRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        boolean hasCallbacks;
        switch (this.type) {
            // Asks the activity to rebuild its options menu.
            case 0:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            case 1:
                // Posted by FullyDrawnExecutor.execute while no draw listener is attached yet. The
                // pending task runs once and is then cleared; null means it has already run, e.g.
                // from onDraw. The field is cleared only after run returns, so a task that throws
                // stays pending.
                FullyDrawnExecutor fullyDrawnExecutor = (FullyDrawnExecutor) this.target;
                Runnable runnable = fullyDrawnExecutor.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    fullyDrawnExecutor.pendingRunnable = null;
                    return;
                }
                return;
            case 2:
                // FullyDrawnReporter's report runnable.
                ((FullyDrawnReporter) this.target).reportFullyDrawn();
                return;
            case 4: {
                Activity activity = (Activity) this.target;
                // A finishing activity is not recreated, since it is already being closed.
                if (!activity.isFinishing()) {
                    // AndroidX core's ActivityRecreator does the relaunch (reflective on API 26/27).
                    androidx.core.app.ActivityCompat.recreate(activity);
                }
                return;
            }
            case 5:
                ((WorkInitializer) this.target).ensureContextsScheduled();
                return;
            // The Task returned by getId is discarded; only the call itself matters here.
            case 6:
                ((FirebaseInstallations) this.target).getId();
                return;
            case 7:
                BannerAdsContainer bannerAdsContainer = (BannerAdsContainer) this.target;
                bannerAdsContainer.reloadAd();
                return;
            case 8:
                NativeAdsContainer nativeAdsContainer = (NativeAdsContainer) this.target;
                nativeAdsContainer.reloadAd();
                return;
            case 9:
                // The filter is always marked enabled, but it is copied into the live policy only
                // when the entry is active. The preloads restart in both cases.
                AdsManager instance = AdsManager.getInstance();
                i0_2 adConfig = instance.getAdConfig();
                AdFilter other = (AdFilter) adConfig.b;
                other.enabled = true;
                if (adConfig.a) {
                    AdController.policy.copyFrom(other);
                }
                instance.adRegistry.preloadAll(true);
                return;
            case 10:
                PreloadListener preloadListener = (PreloadListener) this.target;
                AdmobIdGroup admobIdGroup = preloadListener.group;
                String name = admobIdGroup.getName();
                AppOpenAdLoader appOpenAdLoader = preloadListener.loader;
                // The main-thread check is enforced only when LogUtil.inCompany is set; otherwise
                // the branch runs on any thread without a check.
                if (LogUtil.inCompany && !AppHelper.isMainThread()) {
                    throw new IllegalThreadStateException("This method must be called in main thread!");
                }
                LinkedList linkedList = (LinkedList) ((Map) appOpenAdLoader.callbackMap).get(name);
                // hasCallbacks is true only when the group's name maps to a non-empty waiter list;
                // with no waiters, no ad is taken from the loader.
                if (linkedList == null || linkedList.isEmpty()) {
                    hasCallbacks = false;
                } else {
                    hasCallbacks = true;
                }
                if (hasCallbacks) {
                    // When no ad is ready, nothing is delivered and the waiters stay queued for a
                    // later call.
                    Object loadedAd = appOpenAdLoader.pollAvailableAd(admobIdGroup);
                    if (loadedAd != null) {
                        BaseAd ad = BaseAd.create((Application) appOpenAdLoader.getApplication(), admobIdGroup, loadedAd);
                        LinkedList callbacks = appOpenAdLoader.getWaiters(admobIdGroup.getName());
                        AdLoadCallback adLoadCallback = null;
                        if (!callbacks.isEmpty()) {
                            // removeLast serves the most recently added waiter first: with waiters
                            // [A, B], B gets this ad and A keeps waiting.
                            adLoadCallback = (AdLoadCallback) callbacks.removeLast();
                        }
                        if (adLoadCallback != null) {
                            adLoadCallback.onAdLoaded(ad);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                ((BillingManager) this.target).onRestoreFinished(5);
                return;
            case 12:
                BillingConnectionManager connectionManager = (BillingConnectionManager) this.target;
                // The client is built on the Application from the lifecycle tracker, not on a
                // short-lived activity.
                Application application = ActivityLifecycleTracker.getInstance().getApplication();
                // Replaces the stored client with a new one whose purchase updates go to the
                // connection manager, with pending purchases enabled for one-time products.
                connectionManager.billingClient = com.android.billingclient.api.BillingClient.newBuilder(application)
                        .setListener(connectionManager)
                        .enablePendingPurchases(com.android.billingclient.api.PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts().build())
                        .build();
                // The reconnect task is then scheduled after retryDelayMs instead of connecting at
                // once.
                MultiTargetHandler.getInstance().postDelayed2(connectionManager.reconnectTask, connectionManager.retryDelayMs);
                return;
            case 13:
                BillingManager billingManager = (BillingManager) this.target;
                // Nothing happens unless the billing connection is ready: the products and
                // purchases are then asked for again.
                if (billingManager.connectionManager.isConnected()) {
                    billingManager.connectAndRefresh();
                    return;
                }
                return;
            case 14: {
                FileOperationTask fileOperationTask = (FileOperationTask) this.target;
                // The launch happens only while a wait dialog is set; with none, this branch does
                // nothing.
                if (fileOperationTask.waitDialog != null) {
                    OperationParam operationParam = fileOperationTask.operationParam;
                    Context context = fileOperationTask.context;
                    Intent intent = new Intent(context, ActivityAccredit.class);
                    // The accredit screen gets the task id and the operation parameters as extras
                    // under key_task_id and key_param.
                    intent.putExtra("key_task_id", fileOperationTask.taskId);
                    intent.putExtra("key_param", operationParam);
                    // If the first start fails, for example from a non-activity context, it
                    // retries with FLAG_ACTIVITY_NEW_TASK. A second failure propagates
                    // to the caller.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    return;
                }
                return;
            }
            // Hides the toast view; GONE also frees the layout space it took.
            case 15:
                ((ActivityArtworkSearch) this.target).toastView.setVisibility(View.GONE);
                return;
            // Moves the lyric editor's cursor to the start of the text.
            case 16:
                ((ActivityLyricEdit) this.target).editText.setSelection(0);
                return;
            case 17:
                // The DispatchRunnable with type 22 is stored as the interstitial's onClosed step
                // and forceShow is set; skipNext is cleared before the main interstitial is
                // requested.
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                DispatchRunnable dispatchRunnable = new DispatchRunnable(welcomeActivity, 22);
                AdController.skipNext = false;
                AdsManager adsManager = AdsManager.getInstance();
                EnterInterstitialAd enterInterstitialAd = new EnterInterstitialAd(welcomeActivity);
                enterInterstitialAd.forceShow = true;
                enterInterstitialAd.onClosed = dispatchRunnable;
                adsManager.showAd("ADMOB_INTERSTITIAL_MAIN", enterInterstitialAd);
                return;
            case 18:
                ((ArtworkDownloadDialog) this.target).dismiss();
                return;
            case 19:
                // Cases 19 to 21 share one pattern: e_2.C0 is given the original and edited sets,
                // e_2.d0 builds a list from the edited set, and the list is handed to the editor's
                // activity through runOnUiThread, which runs it at once if already on the UI
                // thread.
                AlbumTagEditor albumTagEditor = (AlbumTagEditor) this.target;
                MediaSet mediaSet = albumTagEditor.original;
                MediaSet mediaSet2 = albumTagEditor.edited;
                e_2.C0(mediaSet, mediaSet2);
                List loadMediaSetItems = e_2.d0(0, mediaSet2, true);
                // Only the ResultTask type (22 here, 23 and 24 in the next two cases) and the
                // editor class differ between the three cases.
                ResultTask resultTask = new ResultTask(22, albumTagEditor, loadMediaSetItems);
                albumTagEditor.activity.runOnUiThread(resultTask);
                return;
            case 20:
                SingleFieldTagEditor singleFieldTagEditor = (SingleFieldTagEditor) this.target;
                MediaSet mediaSet3 = singleFieldTagEditor.original;
                MediaSet mediaSet4 = singleFieldTagEditor.edited;
                e_2.C0(mediaSet3, mediaSet4);
                List loadMediaSetItems2 = e_2.d0(0, mediaSet4, true);
                ResultTask resultTask2 = new ResultTask(23, singleFieldTagEditor, loadMediaSetItems2);
                singleFieldTagEditor.activity.runOnUiThread(resultTask2);
                return;
            case 21:
                SingleFieldTagEditor singleFieldTagEditor2 = (SingleFieldTagEditor) this.target;
                MediaSet mediaSet5 = singleFieldTagEditor2.original;
                MediaSet mediaSet6 = singleFieldTagEditor2.edited;
                e_2.C0(mediaSet5, mediaSet6);
                List loadMediaSetItems3 = e_2.d0(0, mediaSet6, true);
                ResultTask resultTask3 = new ResultTask(24, singleFieldTagEditor2, loadMediaSetItems3);
                singleFieldTagEditor2.activity.runOnUiThread(resultTask3);
                return;
            case 22: {
                // Builds a SEND_MULTIPLE mail intent so several attachments can go in one message;
                // the recipient extra must be a String array, here holding the single feedback
                // address.
                String[] recipients = new String[1];
                FeedbackMailer feedbackMailer = (FeedbackMailer) this.target;
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("message/rfc822");
                recipients[0] = feedbackMailer.email;
                intent.putExtra("android.intent.extra.EMAIL", recipients);
                // The subject is the app name plus " Feedback", e.g. "App Feedback".
                intent.putExtra("android.intent.extra.SUBJECT", feedbackMailer.appName + " Feedback");
                StringBuilder sb = new StringBuilder();
                Context context = feedbackMailer.context;
                int[] screenSize = CommonUtils.getScreenSize(context, true);
                int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
                long availMem = AppUtils.getMemoryInfo2().availMem;
                long totalMem = AppUtils.getMemoryInfo2().totalMem;
                sb.append(feedbackMailer.data.content.getValue());
                // The user's text is followed by a system-info block, e.g. "System info(package P,
                // version 2.1, model M, android v13, screen 1080x2400_sw411dp, memory 1.2 GB/7.6
                // GB, language eng)".
                sb.append("\n\n\n\nSystem info(package ");
                sb.append(context.getPackageName());
                sb.append(", version ");
                sb.append(feedbackMailer.versionName);
                sb.append(", model ");
                sb.append(Build.MODEL);
                sb.append(", android v");
                sb.append(Build.VERSION.RELEASE);
                sb.append(", screen ");
                sb.append(screenSize[0]);
                sb.append("x");
                sb.append(screenSize[1]);
                sb.append("_sw");
                sb.append(smallestWidthDp);
                sb.append("dp, memory ");
                String formatFileSize = Formatter.formatFileSize(context, availMem);
                // Sizes are formatted for the context's locale and then upper-cased.
                if (formatFileSize != null) {
                    formatFileSize = formatFileSize.toUpperCase();
                }
                sb.append(formatFileSize);
                sb.append("/");
                String formatFileSize2 = Formatter.formatFileSize(context, totalMem);
                if (formatFileSize2 != null) {
                    formatFileSize2 = formatFileSize2.toUpperCase();
                }
                sb.append(formatFileSize2);
                sb.append(", language ");
                // getISO3Language gives a three-letter code such as eng.
                sb.append(Locale.getDefault().getISO3Language());
                if (feedbackMailer.data.extra.getValue() != null) {
                    sb.append(", other ");
                    sb.append(feedbackMailer.data.extra.getValue());
                }
                sb.append(")");
                // Categories are joined with commas and the trailing comma is removed: [Crash, UI]
                // gives "Category : Crash,UI". deleteCharAt is reached only for a non-empty list,
                // so there is always a comma to drop.
                if (!((List) feedbackMailer.data.categories.getValue()).isEmpty()) {
                    sb.append("\n\nCategory : ");
                    for (String str : feedbackMailer.data.categories.getValue()) {
                        sb.append(str);
                        sb.append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                }
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                boolean hasGmail;
                try {
                    // getPackageInfo throws when Gmail is not installed, so the catch yields false
                    // and the intent stays open to any mail app instead of being tied to Gmail.
                    if (context.getPackageManager().getPackageInfo("com.google.android.gm", 16384) != null) {
                        hasGmail = true;
                    } else {
                        hasGmail = false;
                    }
                } catch (Exception e) {
                    hasGmail = false;
                }
                if (hasGmail) {
                    intent.setPackage("com.google.android.gm");
                }
                // Attachments are copied into an ArrayList, which putParcelableArrayListExtra
                // requires; the STREAM extra is set only when there is at least one.
                ArrayList arrayList = new ArrayList((Collection) feedbackMailer.data.attachments.getValue());
                if (!arrayList.isEmpty()) {
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                }
                // The read-URI grant lets the receiving mail app open the attached content URIs.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The finished intent is not started here; it is posted to MultiTargetHandler
                // inside a DispatchTask of type 0.
                MultiTargetHandler.getInstance().post2(new DispatchTask(0, feedbackMailer, intent));
                return;
            }
            case 23:
                FastScroller fastScroller = (FastScroller) this.target;
                // Fades out only when the user is not dragging and the scroller is fully opaque at
                // alpha 255; a partly faded or held scroller is left as it is.
                if (!fastScroller.isDragging && fastScroller.currentAlpha == 255) {
                    fastScroller.fadeOutAnimator.start();
                    return;
                }
                return;
            default:
                // Fallback for every type without its own case. Each path opens one screen and
                // finishes the guide: if e_2.r passes, or all permissions from e_2.B are held, the
                // media scan starts and MainActivity opens; otherwise PermissionActivity opens
                // with no scan.
                BActivity bActivity = (GuideActivity) this.target;
                if (e_2.r(bActivity)) {
                    MediaScanManager.getInstance().startScan();
                    AndroidUtil.start(bActivity, MainActivity.class);
                    bActivity.finish();
                    return;
                } else if (!AppUtils.hasPermissions(bActivity, e_2.B())) {
                    AndroidUtil.start(bActivity, PermissionActivity.class);
                    bActivity.finish();
                    return;
                } else {
                    MediaScanManager.getInstance().startScan();
                    AndroidUtil.start(bActivity, MainActivity.class);
                    bActivity.finish();
                    return;
                }
        }
    }
}
