/*
 * Holds a lazily created, process-wide settings object for the media and file screens: a progress
 * drawable, an optional dialog background, three ARGB colors, callback hooks and the executor that
 * runs file operation tasks. Building it also gives the MediaHelper singleton a private
 * SharedPreferences store named my_preference and its editor. The first getInstance call therefore
 * needs ActivityLifecycleTracker to already hold the Application.
 */
package app.media;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.elift.hdplayer.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.file.operation.FileOperationTask;
import app.media.scan.MediaHelper;
import app.tasks.ColorMath;
import app.ui2.AccreditDialogCallback;
import app.ui2.ProgressCallback;
import app.util2.ActivityLifecycleTracker;
import android.content.Context;

public final class AppMediaConfig {
    public static AppMediaConfig instance;

    public ProgressCallback callback;
    public Executor executor;
    public AccreditDialogCallback progressListener;

    public Drawable progressDrawable;
    public Drawable dialogBackground;

    public int colorBlack = 0xFF000000;
    public int colorGray = 0xFF666666;
    public int colorBlue = 0xFF007AFF;

    public static AppMediaConfig getInstance() {
        if (instance == null) {
            synchronized (AppMediaConfig.class) {
                if (instance == null) {
                    instance = new AppMediaConfig();
                }
            }
        }
        return instance;
    }

    public AppMediaConfig() {
        Application application = ActivityLifecycleTracker.getInstance().getApplication();
        progressDrawable = application.getResources().getDrawable(R.drawable.libfile_progress_drawable);

        // Bind the shared preference store and its editor
        MediaHelper helper = MediaHelper.getInstance();
        SharedPreferences sharedPreferences = application.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        helper.preferences = sharedPreferences;
        helper.editor = sharedPreferences.edit();
    }

    /**
     * Runs the task on the executor. If none was assigned, it first creates a fixed pool of ten
     * threads, and later tasks wait in its queue while all ten are busy.
     */
    public final void execute(FileOperationTask fileOperationTask) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(10);
        }
        executor.execute(fileOperationTask);
    }

    /**
     * With no background set, it loads the default dialog drawable on every call and never stores
     * it in dialogBackground.
     */
    public final Drawable getBackground() {
        return dialogBackground == null
                ? ColorMath.loadDrawable(ActivityLifecycleTracker.getInstance().getApplication(), R.drawable.libfile_dialog_background)
                : dialogBackground;
    }
}
