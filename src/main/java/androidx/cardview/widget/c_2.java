package androidx.cardview.widget;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.video.entity.DownloadFile;

import java.util.concurrent.atomic.AtomicInteger;

import app.media.db.DbTransaction;
import app.playback2.BillingTransportHelper;
import app.playback2.ValueUpdater;
import app.settings.LockScreenSettings;
import app.ui.misc.PreferenceHelper;
import app.video.overlay.QueueOverlay;
import permission.check.PermissionCallback;
import ui.recycle.DragPredicate;
import ui.recycle.Key;

/**
 * Small callbacks of several screens in one class; kind picks the one and b holds the object it
 * works on:
 * 12 deletes an equalizer preset (b an Effect), 21 saves a download's state and sizes (b a
 * DownloadFile), 13 lets every row of the video queue overlay be dragged (b the QueueOverlay),
 * 17 copies the playState of an updated item to its copy in the audio queue, 19 turns the lock screen on once its
 * permission was granted in the system settings (b the LockScreenSettings), 20 is the default
 * 2 px divider size. Made with an AtomicInteger only, it is the play queue's counter of items
 * queued with "play next".
 */
public final class c_2 implements DbTransaction, DragPredicate, ValueUpdater, PermissionCallback, Key, androidx.lifecycle.Observer {
    public final int kind;
    public final Object b;

    public c_2(Object target, int kind) {
        this.kind = kind;
        this.b = target;
    }

    /** The "play next" counter of a play queue, starting at the given count or at 0. */
    public c_2(AtomicInteger playNextCount) {
        this.kind = -1;
        this.b = playNextCount != null ? playNextCount : new AtomicInteger();
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        if (kind == 21) {
            DownloadFile file = (DownloadFile) b;
            ContentValues values = new ContentValues();
            values.put("download_state", Integer.valueOf(file.downloadState));
            values.put("download_size", Long.valueOf(file.downloadSize));
            values.put("total_size", Long.valueOf(file.totalSize));
            return Boolean.valueOf(db.update("download", values, "url = ?", new String[]{file.url}) > 0);
        }
        Effect effect = (Effect) b;
        String table = com.bumptech.glide.c_2.I(effect.virtualizer);
        return Boolean.valueOf(db.delete(table, "_id = ?", new String[]{String.valueOf(effect.preset)}) > 0);
    }

    @Override
    public boolean useTransaction() {
        return false;
    }

    @Override
    public boolean canDrag(int position) {
        QueueOverlay overlay = (QueueOverlay) b;
        return overlay.adapter != null && position >= 0 && position < overlay.adapter.getItemCount();
    }

    @Override
    public void update(Object oldValue, Object newValue) {
        ((MediaItem) oldValue).playState = ((MediaItem) newValue).playState;
    }

    @Override
    public void onPermissionResult(boolean allowed) {
        if (allowed) {
            PreferenceHelper.getInstance().putBoolean("preference_lock_screen", true);
            BillingTransportHelper.getInstance().release();
            ((LockScreenSettings) b).lockScreenItem.refresh(true);
        }
    }

    @Override
    public int getSize() {
        return 2;
    }

    /** Kind 15: the feedback screen closes once its feedback was handed to a mail app. */
    @Override
    public void onChanged(Object value) {
        if (kind == 15 && Boolean.TRUE.equals(value)) {
            com.lb.library.AndroidUtil.end((android.app.Activity) b);
        }
    }
}
