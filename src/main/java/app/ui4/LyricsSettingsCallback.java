/*
 * Serves ActivityStatusBarLyrics in three roles. As the toolbar menu handler it asks for
 * confirmation before a reset. As the color picker result handler it stores and applies the chosen
 * text color. As the permission result handler it enables the floating lyric once overlay
 * permission is granted.
 */
package app.ui4;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.callback.ResultListener;
import app.lyric.LyricOverlay;
import app.lyric.LyricStyle;
import app.ui.misc.PreferenceHelper;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityStatusBarLyrics;

import adapter.ColorPaletteAdapter;

import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import permission.check.PermissionCallback;

public final class LyricsSettingsCallback implements PermissionCallback, Toolbar.OnMenuItemClickListener, ResultListener {
    public final ActivityStatusBarLyrics activity;

    public LyricsSettingsCallback(ActivityStatusBarLyrics activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ActivityStatusBarLyrics activity = this.activity;
        if (item.getItemId() == R.id.menu_reset) {
            MessageDialogConfig config = com.bumptech.glide.c_2.p(activity);
            config.message = activity.getString(R.string.sbar_lyric_reset_msg);
            config.title = activity.getString(R.string.sbar_lyric_reset);
            config.positiveText = activity.getString(R.string.confirm);
            config.negativeText = activity.getString(R.string.cancel);
            // The confirm button is handled by DialogClickListener with type 2. Cancel only closes the
            // dialog.
            config.positiveListener = new DialogClickListener(activity, 2);
            TypedDialog.showMessage(activity, config);
        }
        // Returns false for every item, including the reset item that was handled.
        return false;
    }

    @Override
    public void onResult(Object o) {
        // The result must be an Integer color; any other type throws ClassCastException.
        Integer id = (Integer) o;
        ActivityStatusBarLyrics activity = this.activity;
        LyricOverlay overlay = LyricOverlay.getInstance();
        int color = id;
        LyricStyle style = overlay.settings;
        style.textColor = color;
        // PreferenceHelper.putInt takes the value first and the key second.
        PreferenceHelper.getInstance().putInt(style.textColor, "sbar_lyric_text_color");
        overlay.lyricWindow.applyStyle();
        ColorPaletteAdapter adapter = activity.colorAdapter;
        adapter.selected = id;
        // Notifies every palette position with the "updateState" payload, so each cell can refresh
        // only its selection marker against the new selected color.
        adapter.notifyItemRangeChanged(0, adapter.colors.length, "updateState");
    }

    @Override
    public void onPermissionResult(boolean granted) {
        ActivityStatusBarLyrics activity = this.activity;
        // When permission is denied nothing changes, and the floating lyric stays off.
        if (granted) {
            activity.updateFloatingState(true);
            LyricOverlay.getInstance().setEnabled(true);
        }
    }
}
