/*
 * Runs a floating lyric bar drawn over other apps through WindowManager. attach builds the overlay
 * view once, registers on EventBus, feeds the current playback state through its own event
 * handlers, then adds the view; detach unregisters and removes it, and isAttached is judged by the
 * view having a parent. Dragging moves the bar vertically within the screen and saves its position
 * in preferences. Any touch shows the bar's edges and shadow, and run hides them 5 seconds after
 * the last touch. Buttons drive PlaybackController, while video items get a short overlay message
 * from ToastHelper instead.
 */
package com.prisario.music.reflect;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.activity.music.WelcomeActivity;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.Logger;

import app.common.AppHelper;
import app.util2.ActivityLifecycleTracker;

import app.event.EventBus;
import app.data.IndexHolder;
import app.data.ModeChangedEvent;
import app.data.PositionedItem;
import app.lyric3.LyricRequest;
import app.lyrics.callback.LyricLoadCallback;
import app.lyrics.task.LyricLoader;
import app.model2.MediaItemHolder;
import app.playback.PlaybackController;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.PreferenceHelper;
import app.ui4.LyricFinishedEvent;
import ui.desklyric.RennoVioManager;
import app.event.Subscribe;

@Keep
public class RennoVioUiController implements View.OnTouchListener, View.OnClickListener, Runnable, TagInterpreter {
    
    /**
     * Pixels a drag must cover before the bar moves; read from ViewConfiguration in attach.
     */
    private int mTouchSlop;
    /**
     * Allowed range for the window's top y, set once the root view has been measured. mMinY is 0,
     * and mMaxY is the screen height minus the bar height.
     */
    private int mMaxY;
    private int mMinY;
    /**
     * Raw y of the last touch that was applied, used as the anchor for the next drag offset.
     */
    private float mLastTouchY;
    private ImageView mFavoriteView;
    private ImageView mModelView;
    private ImageView mPlayPauseView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mRootView;
    private LyricView mLrcView;

    /**
     * Created lazily by whichever click first needs a message, and reused afterwards.
     */
    private ToastHelper mLauncherToast;
    
    /**
     * Returns true and shows the unsupported-file message when the current item is a video, so
     * callers can return early. Otherwise it returns false and shows nothing.
     */
    private boolean currentMediaIsVideo() {
        if (PlaybackController.getInstance().getCurrentItem().isVideo()) {
            Application context = ActivityLifecycleTracker.getInstance().getApplication();
            if (null == mLauncherToast) {
                mLauncherToast = new ToastHelper(context);
            }
            mLauncherToast.show(R.string.unsupport_media_file);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Shifts the window by eventY and clamps the result to mMinY..mMaxY; for example, with mMaxY
     * 1620 and y 1600, a move of +50 lands at 1620. Nothing happens while detached. With record
     * set, the clamped y is saved under desk_lrc_position.
     */
    private void moveBy(int eventY, boolean record) {
        if (isAttached()) {
            mLayoutParams.y = Math.min(mMaxY, Math.max(mMinY, mLayoutParams.y + eventY));
            mWindowManager.updateViewLayout(mRootView, mLayoutParams);
            if (record) {
                PreferenceHelper.getInstance().putInt(mLayoutParams.y, "desk_lrc_position");
            }
        }
    }
    
    /**
     * Shown draws the top and bottom strips and the content background. Hidden makes the strips
     * invisible, keeping their space, and makes the background transparent.
     */
    private void setShadowShown(boolean shown) {
        View v;
        if (shown) {
            mRootView.findViewById(R.id.desk_lrc_top).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.desk_lrc_bottom).setVisibility(View.VISIBLE);
            v = mRootView.findViewById(R.id.desk_lrc_content);
            v.setBackgroundResource(R.drawable.shape_desk_lrc);
        } else {
            mRootView.findViewById(R.id.desk_lrc_top).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.desk_lrc_bottom).setVisibility(View.INVISIBLE);
            v = mRootView.findViewById(R.id.desk_lrc_content);
            v.setBackgroundResource(R.color.transparent);
        }
    }
    
    /**
     * The first call builds the view and layout params. Later calls reuse them and only reattach
     * if the view has no parent.
     */
    public void attach(final Context context) {
        if (mRootView == null) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mLayoutParams = new WindowManager.LayoutParams();
            // The overlay window type depends on the API level, since newer releases need
            // TYPE_APPLICATION_OVERLAY.
            if (AppHelper.isOreoOrLater()) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            mLayoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch modal, so key input stays with other windows and touches
            // outside the bar go to whatever lies beneath.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.horizontalMargin = DensityUtil.dp2px(context, 10.0F);
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            mRootView = LayoutInflater.from(new ContextThemeWrapper(context, R.style.NoForceDarkActivityTheme)).inflate(R.layout.layout_desk_lrc, null);
            mLrcView = (LyricView) mRootView.findViewById(R.id.desk_lrc_view);
            mModelView = (ImageView) mRootView.findViewById(R.id.desk_lrc_mode);
            mFavoriteView = (ImageView) mRootView.findViewById(R.id.desk_lrc_favorite);
            mPlayPauseView = (ImageView) mRootView.findViewById(R.id.desk_lrc_play_pause);
            mRootView.findViewById(R.id.desk_lrc_previous).setOnClickListener(this);
            mRootView.findViewById(R.id.desk_lrc_next).setOnClickListener(this);
            mRootView.findViewById(R.id.desk_lrc_local).setOnClickListener(this);
            mRootView.findViewById(R.id.desk_lrc_cancel).setOnClickListener(this);
            mPlayPauseView.setOnClickListener(this);
            mFavoriteView.setOnClickListener(this);
            mModelView.setOnClickListener(this);
            // Posted so it runs after layout, when getHeight is known. Example: a 1920 px screen
            // and a 300 px bar give mMaxY 1620 and a default position of 810 when nothing was
            // saved; moveBy with 0 then clamps and applies it without saving.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mMinY = 0;
                    mMaxY = DisplayUtil.getScreenHeight(context) - mRootView.getHeight();
                    mLayoutParams.x = 0;
                    mLayoutParams.y = PreferenceHelper.getInstance().getInt("desk_lrc_position", mMaxY / 2);
                    moveBy(0, false);
                }
            });
            setShadowShown(true);
            // Hides the shadow 5 seconds after attaching unless a touch restarts the timer.
            mRootView.postDelayed(this, 5000);
            mRootView.setOnTouchListener(this);
        }
        if (!isAttached()) {
            // Registration comes before the handlers are fed the current player state and before
            // the view is added. The bar therefore shows the current item, progress, mode and
            // theme from the start.
            EventBus.getDefault().register(this);
            PlaybackController player = PlaybackController.getInstance();
            onMusicStateChanged(new PositionedItem(player.getCurrentIndex(), player.getCurrentItem(), player.isPlaybackActive()));
            onMusicChanged(new MediaItemHolder(player.getCurrentItem()));
            onMusicProgressChanged(new IndexHolder(player.getPosition()));
            onModeChanged(new ModeChangedEvent());
            onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
            try {
                // A failed add undoes the registration and is logged only in debug builds.
                // isAttached then stays false.
                mWindowManager.addView(mRootView, mLayoutParams);
            } catch (Exception e) {
                EventBus.getDefault().unregister(this);
                if (Logger.debug)
                    Log.e("RennoVioUiController", e.getMessage());
            }
        }
    }

    /**
     * Acts only while attached. It unregisters from EventBus first, so no handler touches the view
     * after removal.
     */
    public void detach() {
        if (isAttached()) {
            EventBus.getDefault().unregister(this);
            try {
                mWindowManager.removeView(mRootView);
            } catch (Exception e) {
                if (Logger.debug)
                    Log.e("RennoVioUiController", e.getMessage());
            } finally {
                // Runs whether or not removeView threw, dropping the view from any parent that
                // still holds it so isAttached then reports false.
                if (mRootView.getParent() != null)
                    ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
    }
    
    /**
     * A minimal toast drawn as its own overlay window, created here with the Application context.
     */
    private static class ToastHelper {
        private TextView toastView;
        private final WindowManager windowManager;
        private final Context context;
        
        /**
         * Runs on the main looper. Message 0 removes the text view and clears the field, so the
         * next show adds a fresh one.
         */
        private final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (null != toastView) {
                    windowManager.removeView(toastView);
                    toastView = null;
                }
            }
        };
        
        public ToastHelper(Context context) {
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.context = context;
        }
        
        /**
         * Each call cancels the pending removal and schedules a new one 3 seconds out. Repeated
         * calls therefore keep one view on screen and only replace its text.
         */
        public void show(@StringRes int resId) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
            if (null == toastView) {
                toastView = new TextView(context);
                toastView.setBackgroundResource(R.drawable.shape_toast);
                toastView.setTextColor(Color.BLACK);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                if (AppHelper.isOreoOrLater()) {
                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    lp.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                lp.format = PixelFormat.RGBA_8888;
                lp.flags = android.R.drawable.ic_dialog_dialer;
                lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Sits 48 dp above the bottom edge, centred horizontally.
                lp.y = DensityUtil.dp2px(context, 48.0F);
                windowManager.addView(toastView, lp);
            }
            toastView.setText(resId);
        }
    }
    
    /*
     * ACTION_DOWN ACTION_MOVE ACTION_MOVE ACTION_MOVE ACTION_MOVE ... ACTION_UP
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch, whatever its action, shows the shadow and restarts the 5-second hide timer.
        setShadowShown(true);
        mRootView.removeCallbacks(this);
        mRootView.postDelayed(this, 5000);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only reaches the anchor update below, setting mLastTouchY for the drag that
                // follows.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // Measured from the last applied anchor. Example: with a slop of 8, moves of 5 and
                // then another 5 give offsets 5 and 10; the first is ignored, and the second moves
                // the bar by 10 and becomes the new anchor.
                float offset = event.getRawY() - mLastTouchY;
                // Movements below the touch slop keep the last anchor position
                if (!(Math.abs(offset) >= mTouchSlop)) {
                    return false;
                }
                moveBy((int) offset, true);
                break;
            default:
                return false;
        }
        mLastTouchY = event.getRawY();
        // Returns false so the touch is not consumed here.
        return false;
    }
    
    @Override
    public void onClick(View v) {
        // Previous, next, play/pause and favourite all refuse video items through
        // currentMediaIsVideo.
        switch (v.getId()) {
            case R.id.desk_lrc_play_pause:
                if (currentMediaIsVideo())
                    return;
                PlaybackController.getInstance().togglePlayPause();
                break;

            case R.id.desk_lrc_next:
                if (currentMediaIsVideo())
                    return;
                PlaybackController.getInstance().moveToNext(false);
                break;
            case R.id.desk_lrc_previous:
                if (currentMediaIsVideo())
                    return;
                PlaybackController.getInstance().moveToPrevious();
                break;

            case R.id.desk_lrc_local:
                Context context = ActivityLifecycleTracker.getInstance().getApplication();
                // NEW_TASK is required because the launch comes from the Application context, not
                // from an activity.
                context.startActivity(new Intent(context, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                if (null == mLauncherToast) {
                    mLauncherToast = new ToastHelper(context);
                }
                // While a video is playing, the queue is replaced before the start-page message is
                // shown.
                if (PlaybackController.getInstance().isPlaybackActive() && PlaybackController.getInstance().getCurrentItem().isVideo()) {
                    PlaybackController.getInstance().setQueue(com.bumptech.glide.e_2.d0(0, new MediaSet(-1), true));
                }
                mLauncherToast.show(R.string.start_page_tip);
                break;

            case R.id.desk_lrc_cancel:
                RennoVioManager.getInstance().setVisible(false);
                break;
            case R.id.desk_lrc_mode:
                PlaybackController.getInstance().setAudioEffectMode(com.bumptech.glide.e_2.H(0));
                break;
            case R.id.desk_lrc_favorite:
                // Online items are rejected with their own message before the video check is
                // reached.
                if (PlaybackController.getInstance().getCurrentItem().online) {
                    Application application = ActivityLifecycleTracker.getInstance().getApplication();
                    if (null == mLauncherToast) {
                        mLauncherToast = new ToastHelper(application);
                    }
                    mLauncherToast.show(R.string.add_favourite_error);
                    return;
                }
                if (currentMediaIsVideo())
                    return;
                PlaybackController.getInstance().toggleFavorite(PlaybackController.getInstance().getCurrentItem());
            default:
                break;
        }
    }
    
    @Subscribe
    public void onMusicStateChanged(PositionedItem event) {
        // The event's selected flag drives the play/pause icon state.
        mPlayPauseView.setSelected(event.selected);
    }
    
    @Subscribe
    public void onMusicChanged(MediaItemHolder event) {
        // Requests lyrics for the new item; the callback fills mLrcView.
        LyricLoader.getInstance().load(new LyricRequest(event.mediaItem), 7, new LyricLoadCallback(mLrcView));
        mFavoriteView.setSelected(event.mediaItem.isPlaying());
    }
    
    @Subscribe
    public void onMusicProgressChanged(IndexHolder event) {
        // The progress index is passed to the lyric view as its current time.
        mLrcView.setCurrentTime(event.index);
    }
    
    @Subscribe
    public void onThemeChanged(Theme event) {
        // Reapplies the theme to the whole bar, passing this object as the tag interpreter.
        ThemeManager.getInstance().applyWithInterpreter(mRootView, this);
    }
    
    @Subscribe
    public void onLrcChanged(LyricFinishedEvent event) {
        // Reloads lyrics for the current item when a LyricFinishedEvent arrives.
        LyricLoader.getInstance().load(new LyricRequest(PlaybackController.getInstance().getCurrentItem()), 7, new LyricLoadCallback(mLrcView));
    }
    
    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        // Only the view tagged playLyricView gets the theme colour as its current text colour. The
        // method returns true for that tag and false for any other.
        if ("playLyricView".equals(tag)) {
            ((LyricView) view).setCurrentTextColor(theme.getThemeColor());
            return true;
        }
        return false;
    }
    
    @Subscribe
    public void onModeChanged(ModeChangedEvent event) {
        // The mode icon is refreshed from the player's current play mode on each ModeChangedEvent.
        mModelView.setImageResource(com.bumptech.glide.e_2.F(PlaybackController.getInstance().getPlayMode()));
    }
    
    @Override
    public void run() {
        // Posted 5 seconds after attach or after the last touch to hide the shadow.
        setShadowShown(false);
    }
    
    public boolean isAttached() {
        // A view added through WindowManager has a parent, so having one marks the bar as shown.
        return mRootView != null && mRootView.getParent() != null;
    }
    
}
