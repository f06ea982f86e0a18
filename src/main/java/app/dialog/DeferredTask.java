/*
 * Runs one of many unrelated deferred actions, chosen by an integer task type and applied to a
 * target object whose class depends on that type. Each run casts the target to the class its
 * branch expects, so a mismatched type and target pair fails with ClassCastException at run time.
 * Some branches repost this same instance on a view or handler, which forms a polling or animation
 * loop: waiting out a RecyclerView layout pass, spinning a scan indicator, bouncing play-state
 * bars or ticking a lock countdown. The other branches are one-shot updates such as dismissing
 * dialogs, refreshing lists, forwarding lock input or launching edit screens.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.activity.VideoPlayListSeconderyEditActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.model.lock.DragDismissLayout;
import com.prisario.music.model.lock.LockView;
import com.prisario.music.model.lock.NumberLockView;
import com.prisario.mediaplayer.scan.MusicScanProgressView;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.ScrollColorSelectView;
import com.prisario.music.view.SlideImageRaw;
import com.prisario.music.view.effect.EffectView;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.FastBarRecyclerView;
import com.prisario.music.view.viewpager.LoopViewPager;
import com.prisario.video.activity.ActivityDownload;

import app.ui4.MultiActionClickListener;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.util2.LogUtil;
import app.util2.AppUtils;
import app.model2.MediaItemHolder;
import app.model.BookmarkEntry;
import app.media.db.MediaDbManager;
import app.effect2.EffectGroupHeader;
import app.effect.AbstractEffect;
import app.event.EventBus;
import app.progress.ProgressDialog;
import app.task.DelegateRegistry;
import app.video.ui.TaskRunnable;
import app.ui4.EffectHolder;
import app.viewpager.PageHolder;
import app.dialog.effect.RenameEffectDialog;
import app.dialog.effect.NewEffectDialog;
import app.video.overlay.MediaDataSource2;
import app.lyric.LyricWindow;
import app.lyric2.LyricRenderer;
import app.rennovio.RennoVioWindow;
import app.views.LockTimer;
import app.views.LockTimerListener;
import app.media4.LockAttemptTracker;
import app.lock.SlideCompletedListener;
import app.ui.misc.PlayerPrefs;
import app.menu.VideoCheckTask;
import app.menu.LastPlayTask;
import app.visualizer.BarRenderer;
import app.visualizer.GradientBarRenderer;
import app.util4.CommonUtils;
import app.effect2.EffectSlot;
import video.MediaSetMenu;
import dialog2.BaseDialog;
import download.MediaListManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Both fields are final and run reads nothing else from this object, so one instance can be posted
 * again and again and behaves the same on every run.
 */
public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run; values 0 to 28 have their own case, and every other value falls
     * to the default LoopViewPager branch.
     */
    public final int taskType;
    public final Object target;

    public DeferredTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = taskType;
        Object obj = target;

        switch (mode) {
            case 0: {
                VideoQueueDialog dialog = (VideoQueueDialog) obj;
                // RecyclerView rejects notifyDataSetChanged while it is computing a layout, so the
                // refresh is deferred instead of being called straight away.
                if (dialog.listView.isComputingLayout()) {
                    // Removing pending copies first keeps at most one retry queued; the check then
                    // repeats every 100 ms until the layout pass ends and the adapter can be
                    // notified.
                    dialog.listView.removeCallbacks(this);
                    RecyclerView listView = dialog.listView;
                    listView.postDelayed(this, 100L);
                } else {
                    dialog.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 1: {
                BaseDialog.dismissAll();
                return;
            }
            // The progress dialog is dismissed first. Only a media set whose id is 1 also touches
            // the playback queue's playing flags; both branches end by calling initAds.
            case 2: {
                TaskRunnable listener2 = (TaskRunnable) obj;
                ((ProgressDialog) listener2.target).dismiss();
                MediaSet mediaSet = (MediaSet) listener2.argument;
                if (mediaSet.mediaSetId == 1) {
                    PlaybackController mediaController = PlaybackController.getInstance();
                    List<MediaItem> listItems = mediaController.queue.getItemList();
                    // Read before the loop, because the loop clears the playing flag on queue
                    // items and the current item's flag may be among those cleared.
                    boolean wasPlaying = mediaController.getCurrentItem().isPlaying();

                    for (MediaItem item : listItems) {
                        if (item.isPlaying()) {
                            item.setPlaying(false);
                        }
                    }

                    if (wasPlaying) {
                        PlayerManager playerController = PlayerManager.getInstance();
                        MediaItem currentItem = mediaController.getCurrentItem();
                        // The result of getClass is unused; the call only throws
                        // NullPointerException if the instance is null.
                        playerController.getClass();
                        boolean loggable = LogUtil.inCompany;
                        // Posts the current item on the event bus and then asks for a widget
                        // update, but only when it had been playing before the flags were cleared.
                        EventBus.getInstance().post(new MediaItemHolder(currentItem));
                        playerController.postWidgetUpdate();
                    }

                    PlaybackController.initAds();
                } else {
                    PlaybackController mediaController2 = PlaybackController.getInstance();
                    mediaController2.getClass();
                    PlaybackController.initAds();
                }
                return;
            }
            case 3: {
                android.support.v4.media.g_2 actionTask = (android.support.v4.media.g_2) obj;
                ((ProgressDialog) actionTask.owner).dismiss();
                // The extra field must hold an Activity; it receives the success toast and decides
                // which screen is refreshed below.
                Object context = actionTask.extra;
                app.thread.CommonUtils.showToastResId(R.string.delete_success, (Activity) context);
                Activity activity = (Activity) context;

                // A playback screen is closed outright. Any other screen installs the list held in
                // target as the new queue, reports status, and then refreshes itself according to
                // its concrete class.
                if (activity instanceof VideoPlayActivity) {
                    ((VideoPlayActivity) activity).finish();
                } else {
                    PlaybackController.getInstance().setQueue((List) actionTask.target);
                    PlayerManager.getInstance().getClass();
                    PlayerManager.reportStatus();

                    Activity act = (Activity) context;
                    if (act instanceof ActivityEdit) {
                        ((ActivityEdit) act).clearSelection();
                    } else if (act instanceof VideoFolderEditActivity) {
                        ((VideoFolderEditActivity) act).loadData();
                    } else if (act instanceof ActivityDownload) {
                        ((ActivityDownload) act).getClass();
                        // For the download screen, the shared list manager is emptied instead of
                        // reloading the screen.
                        MediaListManager.getInstance().clearItems();
                    }
                }
                return;
            }
            case 4: {
                // Cases 4 and 5 only close the dialog that the TaskRunnable carries in its target
                // field.
                RenameEffectDialog dialog3 = (RenameEffectDialog) ((TaskRunnable) obj).target;
                dialog3.dismiss();
                return;
            }
            case 5: {
                NewEffectDialog dialog4 = (NewEffectDialog) ((TaskRunnable) obj).target;
                dialog4.dismiss();
                return;
            }
            case 6: {
                TaskRunnable multiClickListener = (TaskRunnable) obj;
                // The first argument of the click listener is taken to be the hosting Activity;
                // only a folder edit screen reloads its data before the dialog held in argument is
                // dismissed.
                Object ctx = ((MultiActionClickListener) multiClickListener.target).firstArg;
                if ((Activity) ctx instanceof VideoFolderEditActivity) {
                    ((VideoFolderEditActivity) (Activity) ctx).loadData();
                }
                DialogInterface dialogInterface = (DialogInterface) multiClickListener.argument;
                dialogInterface.dismiss();
                return;
            }
            case 7: {
                // Each pass fills a byte buffer and pushes it into the effect view on the visible
                // page. The loop continues only because the last step reposts header.volumeSeek on
                // the handler every 100 ms.
                EffectGroupHeader header = (EffectGroupHeader) obj;
                Random rng = (Random) header.selectBox;

                // The length of the current run is drawn from 0 to 19. A draw of 0 ends the run
                // after a single sample, because the counter is checked only after it has been
                // decremented.
                int counter = rng.nextInt(20);
                int groupIndex = 0;
                int i = 0;
                byte[] dataArr;

                // fill alternating runs of random samples and silence
                while (true) {
                    dataArr = (byte[]) header.nameView;
                    if (i >= dataArr.length) break;
                    // Even-numbered runs get random samples and odd-numbered runs get silence.
                    // nextInt(255) yields 0 to 254; subtracting 128 gives -128 to 126, and integer
                    // halving gives -64 to 63. For example, a counter of 3 writes three random
                    // samples, then a new length is drawn and the next run is zeros.
                    if (groupIndex % 2 == 0) {
                        dataArr[i] = (byte) ((rng.nextInt(255) - 128) / 2);
                    } else {
                        dataArr[i] = (byte) 0;
                    }
                    counter--;
                    if (counter <= 0) {
                        counter = rng.nextInt(20);
                        groupIndex++;
                    }
                    i++;
                }

                List<EffectSlot> slots = (List<EffectSlot>) header.headerView;
                for (EffectSlot slotBase : slots) {
                    if (slotBase == null) continue;

                    // Each non-null slot must be a JYEffectActivity, or this cast throws.
                    JYEffectActivity eqFragment = (JYEffectActivity) slotBase;

                    Iterator iterator = eqFragment.pagerAdapter.holders.iterator();
                    while (iterator.hasNext()) {
                        EffectHolder effectHolder = (EffectHolder) (PageHolder) iterator.next();
                        int pos = effectHolder.position;

                        int current = eqFragment.viewPager.getCurrentItem();

                        EffectView ev = effectHolder.effectView;

                        // Only the holder whose position matches the pager's current page is set
                        // to playing and fed data; every other page is set to not playing and is
                        // not redrawn here.
                        if (pos != current) {
                            ev.setPlayState(false);
                        } else {
                            ev.setPlayState(true);
                            AbstractEffect effect = ev.effect;

                            if (effect != null && dataArr.length > 0) {
                                byte[] dForView = effect.fft;
                                EffectView view = effect.view;
                                boolean shouldCopy = view != null && view.playing;

                                if (shouldCopy) {
                                    // The copy stops at whichever is shorter, effect.count or the
                                    // sample buffer, so effect.fft must hold at least effect.count
                                    // bytes.
                                    for (int j = 0; j < effect.count && j < dataArr.length; j++) {
                                        byte value = (byte) Math.abs(dataArr[j]);
                                        // abs(-128) does not fit in a byte and wraps back to -128
                                        if (value < 0) {
                                            value = (byte) 127;
                                        }
                                        dForView[j] = value;
                                    }
                                } else {
                                    // When the effect's view is absent or not playing, the buffer
                                    // is zeroed so the view draws nothing from earlier data.
                                    Arrays.fill(dForView, (byte) 0);
                                }

                                ev.postInvalidate();
                            }
                        }
                    }
                }

                ((Handler) header.activity).postDelayed((Runnable) header.volumeSeek, 100);
                return;
            }
            case 8: {
                DragDismissLayout root = (DragDismissLayout) obj;
                // The listener is optional; without one, a completed slide has no effect.
                SlideCompletedListener listener = root.slideListener;
                if (listener != null) {
                    listener.onSlideCompleted(root.slideState);
                }
                return;
            }
            case 9: {
                NumberLockView keypad = (NumberLockView) obj;
                String input = keypad.input.toString();
                // Passes the digits collected so far as one string; inputListener must be set
                // before this runs.
                keypad.inputListener.onInputFinished(input);
                return;
            }
            case 10: {
                LyricWindow lyricWindow = (LyricWindow) obj;
                // Only mode 1 moves to mode 2 and redraws, so running this again in any other mode
                // does nothing.
                if (lyricWindow.displayMode == 1) {
                    lyricWindow.displayMode = 2;
                    lyricWindow.refreshText();
                }
                return;
            }
            case 11: {
                LyricRenderer lyricRenderer = (LyricRenderer) obj;

                // Ending the touch redraws right away. When auto scroll is on, the recenter
                // runnable is removed and then posted again, so only one copy is ever queued.
                lyricRenderer.touching = false;
                lyricRenderer.invalidateView();

                View viewRef = lyricRenderer.lyricView;
                if (viewRef != null && lyricRenderer.autoScroll) {
                    Runnable locateRunnable = lyricRenderer.recenterRunnable;
                    viewRef.removeCallbacks(locateRunnable);
                    viewRef = lyricRenderer.lyricView;
                    viewRef.post(locateRunnable);
                }
                return;
            }
            case 12: {
                RennoVioWindow rennoVio = (RennoVioWindow) obj;

                int screenHeight = CommonUtils.getScreenHeight(rennoVio.settingLayout.getContext(), false);
                int lrcHeight = rennoVio.rootLayout.getHeight();
                // This is the largest vertical offset that keeps the whole window on screen. For
                // example, a 2340 px screen and a 540 px root layout give 1800 px.
                rennoVio.maxOffsetY = screenHeight - lrcHeight;
                return;
            }
            case 13: {
                MusicScanProgressView progressView = (MusicScanProgressView) obj;
                // Each tick advances the angle by 2 degrees and wraps at 360; at one tick per 15
                // ms, a full turn takes 180 ticks, about 2.7 s.
                progressView.angle = (progressView.angle + 2.0F) % 360.0F;
                progressView.invalidate();

                if (progressView.animating) {
                    // A stop request waits until the angle lands exactly on 270, so the spinner
                    // always comes to rest at the same place; until then it keeps reposting.
                    if (progressView.stopping && progressView.angle == 270.0F) {
                        progressView.animating = false;
                        progressView.stopping = false;
                    } else {
                        progressView.postDelayed(this, 15L);
                    }
                }
                return;
            }
            case 14: {
                BarRenderer barRenderer = (BarRenderer) obj;
                if (barRenderer.barTops != null) {
                    int k = 0;
                    boolean changed = false;
                    while (true) {
                        // Scans for any bar whose top is still at or above the bottom of barRect;
                        // the first match is enough to keep the loop going.
                        int[] arrRef = barRenderer.barTops;
                        if (k >= arrRef.length) {
                            break;
                        }
                        int val = arrRef[k];
                        if (val <= barRenderer.barRect.bottom) {
                            changed = true;
                            break;
                        }
                        k++;
                    }
                    if (changed) {
                        // Feeds levelBuffer back in, redraws, and schedules updateTask in 120 ms.
                        // Once no bar top is at or above the bottom, nothing is reposted and the
                        // loop stops.
                        barRenderer.onSpectrumUpdated(barRenderer.levelBuffer);
                        View viewToPost = barRenderer.view;
                        viewToPost.postInvalidate();
                        viewToPost.postDelayed(barRenderer.updateTask, 120L);
                    }
                }
                return;
            }
            case 15: {
                GradientBarRenderer r2 = (GradientBarRenderer) obj;
                if (r2.mainLines != null) {
                    boolean shrinkingMode = false;
                    // mainLines holds four floats per bar and the fourth of each group is
                    // compared; integer division ignores any trailing partial group.
                    for (int idx = 0; idx < r2.mainLines.length / 4; idx++) {
                        float drawnTop = r2.mainLines[idx * 4 + 3];
                        // The comparison is strict here, unlike the integer renderer, so a value
                        // equal to upperRect.bottom does not keep the loop running.
                        if (drawnTop < r2.upperRect.bottom) {
                            shrinkingMode = true;
                            break;
                        }
                    }
                    if (shrinkingMode) {
                        r2.onSpectrumUpdated(r2.silentLevels);
                        View displayed = r2.view;
                        displayed.postInvalidate();
                        displayed.postDelayed(r2.refreshTask, 120L);
                    }
                }
                return;
            }
            case 16: {
                VideoPopupMenu holder = (VideoPopupMenu) obj;

                VideoBookmark oldBookmark = (VideoBookmark) holder.extra;
                // Runs DelegateRegistry task 12 with the bookmark inside a database transaction,
                // then posts a BookmarkEntry built from 0 and the same bookmark on the event bus.
                MediaDbManager.getInstance().runInTransaction(new DelegateRegistry(
                        oldBookmark, 12
                ));
                EventBus bus = EventBus.getInstance();
                VideoBookmark removedBookmark = (VideoBookmark) holder.extra;
                bus.post(new BookmarkEntry(0, removedBookmark));
                return;
            }
            case 17: {
                MediaSet set = (MediaSet) obj;

                List<MediaItem> items = com.bumptech.glide.e_2.d0(0, set, true);
                com.bumptech.glide.e_2.B0(set.mediaSetId, items);

                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(0, -1, EventBus.getInstance());
                return;
            }
            case 18: {
                VideoCheckTask videoCheckTask = (VideoCheckTask) obj;

                MediaSetMenu menuHost = videoCheckTask.owner;
                int defaultMode = MediaSetMenu.DEFAULT_TYPE;
                Context appCtx = menuHost.activity;
                int defaultFlag = VideoPlayListSeconderyEditActivity.defaultFlag;

                Intent intent = new Intent(appCtx, VideoPlayListSeconderyEditActivity.class);
                // The edit screen receives the menu's media set under the KEY_EDIT_SET extra and
                // is started from the menu host's activity.
                intent.putExtra("KEY_EDIT_SET", menuHost.mediaSet);
                appCtx.startActivity(intent);
                return;
            }
            case 19: {
                LastPlayTask lastPlayTask = (LastPlayTask) obj;
                MediaSetMenu menuHost2 = lastPlayTask.host;
                int defaultMode2 = MediaSetMenu.DEFAULT_TYPE;
                Context ctx = menuHost2.activity;

                VideoEditActivity.start(ctx, menuHost2.mediaSet);
                return;
            }
            case 20: {
                PlaybackController controller = PlaybackController.getInstance();
                MediaItem cur = (MediaItem) obj;
                // The controller's title is set from this item before the one-item list is built
                // and handed on.
                controller.title = AppUtils.getItemTitle(cur, null);

                List<MediaItem> singleList = PlaylistUtils.singleItemList(cur);
                com.bumptech.glide.e_2.E0(singleList);
                return;
            }
            case 21: {
                LockTimer lockTimer = (LockTimer) obj;
                // While seconds remain, each tick takes one off, saves the new value, updates
                // every lock view and reposts itself after 1000 ms. The tick that finds zero
                // re-enables input instead.
                if (lockTimer.countDown > 0L) {
                    lockTimer.countDown--;
                    PlayerPrefs.getInstance().setLockCountDown(lockTimer.countDown);

                    PlayerPrefs pr = PlayerPrefs.getInstance();
                    long countdown = lockTimer.countDown;
                    // The exit time is stored as 0 when the countdown has just reached zero, and
                    // as the current time otherwise.
                    long updatedTime = (countdown == 0L) ? 0L : System.currentTimeMillis();
                    pr.prefs.edit().putLong("key_lock_last_exit_app_time", updatedTime).apply();

                    long finalTime = lockTimer.countDown;
                    for (LockTimerListener timerListener : (List<LockTimerListener>) lockTimer.listener) {
                        if (timerListener == null) continue;
                        LockView lv = (LockView) timerListener;
                        // Lock mode 1 uses the number keypad; any other mode uses the pattern
                        // view. In both cases the partial input is cleared and the view is
                        // disabled for the wait.
                        if (lv.lockMode == 1) {
                            lv.numberView.clearInput();
                        } else {
                            lv.patternView.clearPattern();
                        }

                        lv.setEnabled(false);
                        lv.tipView.setTextColor(0xFFFF0000); // Color.RED
                        Resources res = lv.getResources();
                        // Trace from 3: the tick stores 2 and shows retry_seconds with "2", the
                        // next shows retry_second with "1", and the next shows retry_second with
                        // "0" and still reposts; the tick after that takes the zero branch.
                        int id = (finalTime > 1) ? R.string.retry_seconds : R.string.retry_second;
                        lv.tipView.setText(res.getString(id, finalTime + ""));
                    }

                    Handler hd = lockTimer.handler;
                    Runnable doTickRunnable = lockTimer.tickTask;
                    hd.postDelayed(doTickRunnable, 1000L);
                } else {
                    // Once the wait ends, the attempt counter and the timer are reset, and each
                    // view is re-enabled with its prompt and a text color chosen by the flag check
                    // below.
                    LockAttemptTracker.getInstance().resetErrorCount();
                    lockTimer.reset();

                    for (LockTimerListener timerListener : (List<LockTimerListener>) lockTimer.listener) {
                        if (timerListener == null) continue;
                        LockView lv = (LockView) timerListener;
                        lv.setEnabled(true);
                        LockAttemptTracker.getInstance().resetErrorCount();

                        int color = android.support.v4.media.b_2.w()
                                ? 0xFF000000
                                : 0xFFFFFFFF;
                        lv.tipView.setTextColor(color);

                        if (lv.lockMode == 1) {
                            lv.numberView.clearInput();
                            lv.tipView.setText(R.string.lock_check_password);
                        } else {
                            lv.patternView.clearPattern();
                            // The pattern view needs its input flag turned back on explicitly,
                            // while the keypad is only cleared.
                            lv.patternView.inputEnabled = true;
                            lv.tipView.setText(R.string.lock_check_pattern);
                        }
                    }
                }
                return;
            }
            case 22: {
                CustomFloatingActionButton fab = (CustomFloatingActionButton) obj;
                fab.hide();
                return;
            }
            case 23: {
                PlayStateView animView = (PlayStateView) obj;

                // Removes the view's own animation task and then reposts this runnable every 30
                // ms. The reposting happens before the null check, so the loop keeps running even
                // while rising is null.
                animView.removeCallbacks(animView.animationTask);
                animView.postDelayed(this, 30L);
                if (animView.rising != null) {
                    for (int idx = 0; idx < animView.barCount; idx++) {
                        // barPoints holds four floats per bar: the second is the moving top and
                        // the fourth is the fixed end. A true flag moves the top up by step until
                        // it reaches the top padding; a false flag moves it down until it reaches
                        // the end, and each limit flips the flag. For example, with step 2, a top
                        // at 10 and padding 4, the top goes 8, 6, 4 and then flips.
                        boolean desc = animView.rising[idx];
                        if (desc) {
                            animView.barPoints[idx * 4 + 1] -= animView.step;
                            float thisCircleY = animView.barPoints[idx * 4 + 1];
                            if (thisCircleY <= (float) animView.getPaddingTop()) {
                                animView.barPoints[idx * 4 + 1] = (float) animView.getPaddingTop();
                                animView.rising[idx] = false;
                            }
                        } else {
                            animView.barPoints[idx * 4 + 1] += animView.step;
                            float barTopY = animView.barPoints[idx * 4 + 1];
                            float barEndY = animView.barPoints[idx * 4 + 3];
                            if (barTopY >= barEndY) {
                                animView.barPoints[idx * 4 + 1] = barEndY;
                                animView.rising[idx] = true;
                            }
                        }
                    }
                    animView.invalidate();
                }

                return;
            }
            case 24: {
                ScrollColorSelectView selectView = (ScrollColorSelectView) obj;
                // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL; only in that case is the
                // list scrolled back to position 0.
                boolean isRtl = 1 == selectView.colorList.getLayoutDirection();
                if (isRtl) {
                    selectView.colorList.scrollToPosition(0);
                }
                return;
            }
            case 25: {
                SlideImageRaw slideView = (SlideImageRaw) obj;
                // Reposts every 500 ms and cycles frameIndex through 0, 1 and 2, so frames must
                // hold at least three drawables.
                slideView.postDelayed(this, 500L);
                if (++slideView.frameIndex > 2) {
                    slideView.frameIndex = 0;
                }
                slideView.setImageDrawable(slideView.frames[slideView.frameIndex]);
                return;
            }
            case 26: {
                MediaDataSource2 dataSource = (MediaDataSource2) obj;
                try {
                    ((ViewGroup) dataSource.extra).removeView((View) dataSource
                            .data);
                    // The flag is cleared only after removeView succeeds; if removal throws, the
                    // exception is printed and active keeps its old value.
                    dataSource.active = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 27: {
                RecyclerLocationView locView = (RecyclerLocationView) obj;
                // The animation is replayed only while the view is visible, so a hidden indicator
                // stays hidden.
                if (locView.getVisibility() == View.VISIBLE) {
                    Animation showingAnim = locView.animation;
                    locView.startAnimation(showingAnim);
                }
                return;
            }
            case 28: {
                FastBarRecyclerView barRv = (FastBarRecyclerView) obj;
                // The fast scroll bar is hidden only when it is not being dragged; a drag in
                // progress keeps it shown.
                if (!barRv.dragging) {
                    barRv.hideAnimator.start();
                }
                return;
            }
            default: {
                LoopViewPager loopPager = (LoopViewPager) obj;
                // State 0 is the idle scroll state; it is set before checkPosition runs.
                loopPager.setScrollState(0);
                loopPager.checkPosition();
            }
        }
    }
}
