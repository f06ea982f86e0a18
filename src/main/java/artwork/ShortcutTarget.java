/*
 * Glide target that asks the launcher to pin a shortcut for a media set once an image load ends. A
 * loaded bitmap, a failure and a clear all lead to createShortcut. That method draws a fallback
 * icon when no bitmap arrived, builds an intent for ActivityShortcutLauncher carrying the set as
 * JSON, and requests the pinned shortcut. The loaded flag lets only the first of these callbacks
 * act.
 */
package artwork;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.IconCompat;

import app.common.BaseSingleDbQuery;
import app.gift.GiftManager;
import app.tasks.ColorMath;
import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityShortcutLauncher;

import org.json.JSONObject;

import shortcut.ShortcutData;

import target.SizedTarget;

public final class ShortcutTarget extends SizedTarget {
    public final MediaSet mediaSet;
    /**
     * Set on the first createShortcut call, so later load callbacks, such as a clear after a
     * success, create no second shortcut.
     */
    public boolean loaded;

    public ShortcutTarget(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
    }

    @Override
    public final void onResourceReady(Object o) {
        createShortcut((Bitmap) o);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        createShortcut(null);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        createShortcut(null);
    }

    public final void createShortcut(Bitmap bitmap) {
        int i;
        if (this.loaded) {
            return;
        }
        this.loaded = true;
        Application application = ActivityLifecycleTracker.getInstance().getApplication();
        Bitmap bitmap3 = bitmap;
        if (bitmap == null) {
            Bitmap bitmap2 = null;
            // The fallback icon is a square one fifth of the screen's short side, so a short side
            // of 1080 gives 216 pixels.
            int min = CommonUtils.getScreenShortSide(application) / 5;
            int i2 = this.mediaSet.mediaSetId;
            // Each known set id picks its own icon. -11 picks the most-played icon, and any other
            // id, such as 42, gets the playlist icon.
            if (i2 == -1) {
                i = R.drawable.vector_icon_music;
            } else if (i2 == -5) {
                i = R.drawable.vector_icon_albums;
            } else if (i2 == -4) {
                i = R.drawable.vector_icon_singer;
            } else if (i2 == -8) {
                i = R.drawable.vector_icon_genres;
            } else if (i2 == -6) {
                i = R.drawable.vector_icon_folder;
            } else if (i2 == -17) {
                i = R.drawable.vector_default_hidden_folder;
            } else if (i2 == 1) {
                i = R.drawable.ic_favorite;
            } else if (i2 == -2) {
                i = R.drawable.ic_recentplay;
            } else if (i2 == -3) {
                i = R.drawable.ic_recentadd;
            } else {
                i = i2 == -11 ? R.drawable.ic_mostplay : R.drawable.ic_playlist;
            }
            try {
                // RGB_565 has no alpha, so the icon is drawn over a solid background fill.
                bitmap2 = Bitmap.createBitmap(min, min, Bitmap.Config.RGB_565);
                Drawable drawable = ColorMath.getDrawable(application, i);
                drawable.setBounds(0, 0, min, min);
                Canvas canvas = new Canvas(bitmap2);
                canvas.drawColor(-14342875);
                drawable.draw(canvas);
            } catch (Exception e) {
                boolean inCompany = LogUtil.inCompany;
            } catch (OutOfMemoryError e2) {
                boolean inCompany = LogUtil.inCompany;
            }
            // Stays null when drawing threw an exception or ran out of memory, which leads to the
            // failure toast below.
            bitmap3 = bitmap2;
        }
        if (bitmap3 == null) {
            app.thread.CommonUtils.showToastResId(R.string.failed, application);
            return;
        }
        // A bitmap icon (IconCompat type 1).
        IconCompat iconCompat = IconCompat.createWithBitmap(bitmap3);
        Intent intent = new Intent(application, ActivityShortcutLauncher.class);
        intent.putExtra("hideEnterAd", true);
        intent.putExtra("extra_type", "music_set");
        String s = null;
        try {
            // The set's fields travel as a JSON string, and if building it fails the extra is
            // null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", this.mediaSet.mediaSetId);
            jsonObject.put("name", this.mediaSet.name);
            jsonObject.put("des", this.mediaSet.description);
            jsonObject.put("album_id", this.mediaSet.albumId);
            jsonObject.put("album_net_path", this.mediaSet.albumNetPath);
            jsonObject.put("music_count", this.mediaSet.musicCount);
            jsonObject.put("album_count", this.mediaSet.albumCount);
            s = jsonObject.toString();
        } catch (Exception e3) {
            boolean inCompany = LogUtil.inCompany;
        }
        intent.putExtra("extra_data", s);
        try {
            // For set id -6, the id drawn with the folder icon, the label is the file name taken
            // from the set's name. Any other id uses the name itself.
            String label = this.mediaSet.mediaSetId == -6 ? FileUtils.getFileName(this.mediaSet.name, false) : this.mediaSet.name;
            intent.setAction("com.prisario.music.ACTION_SHORTCUT");
            // The shortcut id joins "music_set" with the set's id, name and description, so the
            // same set always produces the same id.
            GiftManager builder = new GiftManager(application, "music_set" + this.mediaSet.mediaSetId + this.mediaSet.name + this.mediaSet.description);
            ((ShortcutData) builder.shortcutInfo).icon = iconCompat;
            ((ShortcutData) builder.shortcutInfo).label = label;
            ShortcutData info = (ShortcutData) builder.shortcutInfo;
            Intent[] intents = {intent};
            info.intents = intents;
            // A refused pin request shows the failure toast. An exception while building the
            // shortcut is swallowed with no toast.
            if (!BaseSingleDbQuery.requestPinShortcut(application, builder.buildShortcut())) {
                app.thread.CommonUtils.showToastResId(R.string.failed, application);
            }
        } catch (Exception e5) {
            boolean inCompany = LogUtil.inCompany;
        }
    }
}
