package app.ui.misc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide access to the clipboard: the text of the primary clip, and the screens
 * (subscribers) that ClipboardWatcher tells when the clip changes. The ClipboardManager is
 * fetched on first use.
 */
public final class ClipboardHelper {
    public static volatile ClipboardHelper instance;

    public Object clipboardManager;
    public final Object subscribers = new ArrayList<>();

    public static ClipboardHelper getInstance() {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }

    /** Text of the primary clip, or null when there is none. */
    public String getText(Context context) {
        if (clipboardManager == null) {
            clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipboardManager manager = (ClipboardManager) clipboardManager;
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }
}
