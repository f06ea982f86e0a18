/*
 * Watches the system clipboard and, when new text appears, opens a lyric save dialog over the
 * listening lyric-search activity. The clipboard service is looked up once, in the constructor.
 * The listener is assigned separately, and it must be an ActivityLrcNetSearch because the callback
 * casts it to one. The text reaches the dialog through ObjectStore under a fixed key, not through
 * the arguments bundle.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.base.BaseActivity;

import app.dialog.LrcSaveDialog;
import app.util2.AppUtils;
import app.util2.ObjectStore;

public final class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    public final ClipboardManager clipboardManager;
    public ClipboardListener listener;

    public ClipboardWatcher(BaseActivity activity) {
        // The field can end up null if the service lookup returns null, and the callback checks
        // for that.
        clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
    }

    @Override
    public void onPrimaryClipChanged() {
        String str = null;
        ClipboardManager clipboardManager = this.clipboardManager;
        if (clipboardManager != null) {
            ClipData clipData;
            if (clipboardManager.hasPrimaryClip()) {
                clipData = clipboardManager.getPrimaryClip();
            } else {
                clipData = null;
            }
            CharSequence charSequence;
            // Only the first item is read. A clip with no items, or whose first item has no text,
            // leads to no dialog.
            if (clipData != null && clipData.getItemCount() > 0) {
                charSequence = clipData.getItemAt(0).getText();
            } else {
                charSequence = null;
            }
            if (charSequence != null) {
                String text = charSequence.toString();
                if (!TextUtils.isEmpty(text)) {
                    str = text;
                }
            }
        }
        if (str != null && listener != null) {
            final ActivityLrcNetSearch activityLrcNetSearch = (ActivityLrcNetSearch) listener;
            // The dialog opens only when AppUtils reports that its throttle interval has elapsed,
            // so some clipboard changes pass without a dialog.
            if (AppUtils.isThrottleElapsed()) {
                LrcSaveDialog dialogLyricNetSave = new LrcSaveDialog();
                Bundle bundle = new Bundle();
                ObjectStore.put(str, "DialogLyricNetSave_lyricContent");
                dialogLyricNetSave.setArguments(bundle);
                dialogLyricNetSave.show(activityLrcNetSearch.getSupportFragmentManager(), null);
            }
        }
    }
}
