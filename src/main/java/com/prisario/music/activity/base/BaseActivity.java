package com.prisario.music.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ArtworkDialog;
import app.event.EventBus;
import app.hidemedia.HideMediaUtils;
import app.locale.LocaleHelper;
import app.playback2.PlayerManager;
import app.schedule.AppHelper;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.RequestCodes;
import app.util2.FileUtils;
import app.util2.ObjectStore;
import app.util4.CommonUtils;

import com.prisario.base.activity.ActivityHost;
import com.prisario.base.activity.BActivity;
import com.prisario.music.model.image.artwork.ArtworkRequest;

/**
 * Base of the app's screens. onCreate runs: interceptBeforeSetContentView (true ends the screen),
 * setSystemUiFlags, then prepareContentView, which inflates getLayoutId(), calls bindView, paints
 * the views with the current theme (onThemeChanged) and calls onContentViewReady. While it lives
 * the screen is registered at PlayerManager (custom events, theme changes) and at the EventBus.
 * Back goes to onHandleBackPressed first.
 */
public abstract class BaseActivity extends BActivity implements CustomEventListener, TagInterpreter {

    /** The view inflated from getLayoutId(). */
    public View mContentView;

    /** Whether the screen last reported multi-window mode (kept across recreation by subclasses). */
    public boolean multiWindowMode;

    /** Orientation the layout was made for. */
    public int orientation;

    /** True between onResume and onPause. */
    public boolean resumed;

    /** Work waiting for the next onResume (runAfterResumed). */
    public final ArrayList<Runnable> resumeTasks = new ArrayList<>();

    /** The screen's resources take the app language stored in the language screen. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyActivityLayout(this);
        if (interceptBeforeSetContentView(savedInstanceState)) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        orientation = getResources().getConfiguration().orientation;
        multiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
        setSystemUiFlags(savedInstanceState);
        PlayerManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        prepareContentView(savedInstanceState);
    }

    /** Inflates and binds the layout; also used to rebuild it, e.g. after a rotation. */
    protected void prepareContentView(Bundle savedInstanceState) {
        mContentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mContentView);
        bindView(mContentView, savedInstanceState);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        onContentViewReady();
    }

    /** Reads the intent before any layout exists; true finishes the screen at once. */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    /** Sets the window's bar flags before the layout is set. */
    protected void setSystemUiFlags(Bundle savedInstanceState) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isTranslucentStatusStyle()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (isImmersiveNavigationBar()) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decorView.setSystemUiVisibility(flags);
    }

    protected abstract int getLayoutId();

    /** Finds and sets up the views of the inflated layout. */
    protected void bindView(View view, Bundle savedInstanceState) {
    }

    /** Called once the layout is bound and themed. */
    protected void onContentViewReady() {
    }

    public View getContentView() {
        return mContentView;
    }

    /** True draws the layout behind a transparent status bar. */
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    /** True draws the layout behind a transparent navigation bar. */
    public boolean isImmersiveNavigationBar() {
        return false;
    }

    /** True gives dark status bar icons. */
    protected boolean isUseBlackStatusTextBar(Theme theme) {
        return theme.isLightMode();
    }

    /** True gives dark navigation bar buttons. */
    protected boolean isNavigationBarWhite(Theme theme) {
        return theme.isLightMode();
    }

    protected int getNavigationBarColor(Theme theme) {
        return isNavigationBarWhite(theme) ? Color.WHITE : Color.BLACK;
    }

    /** True when this screen starts a task of its own (launcher, shortcut, guide). */
    protected boolean isFirstActivity() {
        return false;
    }

    /** Whether back on the first screen of a task only moves the task behind. */
    protected boolean canMoveTaskToBack() {
        return true;
    }

    /**
     * Applies a theme: the screen background, the bar colours and every tagged view of the
     * layout (this screen's interpretTag first).
     */
    @Override
    public void onThemeChanged(Theme theme) {
        Window window = getWindow();
        window.setBackgroundDrawable(theme.getForegroundDrawable());
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isUseBlackStatusTextBar(theme)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (!isImmersiveNavigationBar()) {
            window.setNavigationBarColor(getNavigationBarColor(theme));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isNavigationBarWhite(theme)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
        if (mContentView != null) {
            ThemeManager.getInstance().applyRecursive(mContentView, theme, this);
        }
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        return false;
    }

    @Override
    public void onCustomEvent(Object event) {
    }

    /** Shows a fragment in the screen's fragment container; screens that have one override this. */
    public void openFragment(ActivityHost fragment, boolean addToBackStack) {
    }

    /** Re-binds the floating button and location view to the shown list; screens that have them override this. */
    public void resetFloatingViewState() {
    }

    /** Back handling of the screen; true when consumed. */
    protected boolean onHandleBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (onHandleBackPressed()) {
            return;
        }
        if (isFirstActivity() && isTaskRoot() && canMoveTaskToBack()
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Runs the task once the screen is resumed: at once when it is resumed already and
     * runIfResumed is true, otherwise at the next onResume (e.g. a dialog after onActivityResult).
     */
    public void runAfterResumed(Runnable task, boolean runIfResumed) {
        if (resumed && runIfResumed) {
            task.run();
        } else {
            resumeTasks.add(task);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen made before another language was picked is made again in it.
        LocaleHelper.refreshActivityLocale(this);
        resumed = true;
        if (!resumeTasks.isEmpty()) {
            ArrayList<Runnable> tasks = new ArrayList<>(resumeTasks);
            resumeTasks.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
        // Back from the system screen that lets the app change settings: the ringtone asked for
        // before it (CommonUtils.requestWriteSettings) is set now that it is allowed.
        if (CommonUtils.pendingRingtoneValue != 0 && Settings.System.canWrite(this)) {
            CommonUtils.requestWriteSettings(this, CommonUtils.pendingRingtoneValue);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /**
     * The lock screen that HideMediaUtils opened before hiding (a password had to be set first)
     * came back: the items it left in ObjectStore are taken, and hidden once the lock is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.lockRequest) {
            List items = (List) ObjectStore.get("hide_list", true);
            if (resultCode == RESULT_OK && items != null) {
                HideMediaUtils.unhideItems(this, items, 1, false);
            }
        }
        // A picture picked in the gallery for the artwork request ArtworkDialog parked (request
        // 10). The crop screen it went through is not in the build, so the picture is kept
        // uncropped: copied to the images folder, it becomes the artwork as ArtworkDialog stores it.
        if (requestCode == 10) {
            ArtworkRequest request = (ArtworkRequest) ObjectStore.get(ArtworkDialog.KEY_ARTWORK_REQUEST, true);
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                AppHelper.getIoExecutor().execute(() -> {
                    File file = CommonUtils.createTimestampPictureFile();
                    FileUtils.createFile(file.getPath(), true);
                    try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                        CommonUtils.copyStream(in, out);
                        ArtworkDialog.submitRequest(request, file.getPath());
                    } catch (Exception e) {
                        file.delete();
                    }
                });
            }
        }
    }

    public boolean isMultiWindowMode() {
        return multiWindowMode;
    }

    public void setInMultiWindowMode(boolean multiWindowMode) {
        this.multiWindowMode = multiWindowMode;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        this.multiWindowMode = isInMultiWindowMode;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            onScreenOrientationChanged(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /** The screen was rotated while it handles the configuration change itself. */
    protected void onScreenOrientationChanged(boolean portrait) {
    }

    @Override
    protected void onDestroy() {
        // A screen ended by interceptBeforeSetContentView never registered.
        if (mContentView != null) {
            PlayerManager.getInstance().removeListener(this);
            EventBus.getDefault().unregister(this);
        }
        LocaleHelper.forgetActivity(this);
        super.onDestroy();
    }
}
