/*
 * Listens for changes to the primary clipboard and, when the new clip holds at least one item,
 * calls onClipboardChanged on each subscriber held by the helper, in list order.
 */
package app.ui.misc;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.prisario.video.activity.ActivityNetWork;

import app.util4.CommonUtils;

import java.util.List;

public final class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {

    public final ClipboardHelper host;

    public ClipboardWatcher(ClipboardHelper helper) {
        this.host = helper;
    }

    @Override
    public final void onPrimaryClipChanged() {
        ClipboardHelper helper = this.host;
        ClipboardManager clipboardManager = (ClipboardManager) helper.clipboardManager;
        // hasPrimaryClip is checked before getPrimaryClip is dereferenced, and a clip with zero
        // items notifies no one.
        if (clipboardManager.hasPrimaryClip() && ((ClipboardManager) helper.clipboardManager).getPrimaryClip().getItemCount() > 0) {
            ClipData clip = ((ClipboardManager) helper.clipboardManager).getPrimaryClip();
            clip.getItemAt(0).getText();
            if (CommonUtils.sizeOf((List) helper.subscribers) > 0) {
                // Every subscriber entry is cast to ActivityNetWork, so an entry of any other type
                // throws ClassCastException and stops the rest from being notified.
                for (int i = 0; i < ((List) helper.subscribers).size(); i++) {
                    ((ActivityNetWork) ((List) helper.subscribers).get(i)).onClipboardChanged();
                }
            }
        }
    }
}
