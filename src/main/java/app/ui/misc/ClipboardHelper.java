package app.ui.misc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.video.activity.LanguageActivity;

import app.ads2.NativeAdViewCallback;
import app.util4.DensityUtils;

import java.util.ArrayList;

/**
 * Process-wide access to the clipboard: the text of the primary clip, and the screens
 * (subscribers) that ClipboardWatcher tells when the clip changes. The ClipboardManager is
 * fetched on first use, and the watcher registered with it then.
 */
public final class ClipboardHelper implements NativeAdViewCallback {
    public static volatile ClipboardHelper instance;

    public Object clipboardManager;
    public final Object subscribers = new ArrayList<>();
    public LanguageActivity activity;
    public TextView startView;
    public NativeAdsContainer adsContainer;

    public ClipboardHelper() {
    }

    /**
     * Listener of LanguageActivity's native ad slot: the start button sits 24dp above the bottom
     * while an ad shows and 48dp otherwise, as the banner listener (MultiRoleHolder) does.
     */
    public ClipboardHelper(LanguageActivity activity, TextView startView, NativeAdsContainer adsContainer) {
        this.activity = activity;
        this.startView = startView;
        this.adsContainer = adsContainer;
    }

    @Override
    public void onNativeAdLoaded(NativeAdView view) {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) startView.getLayoutParams();
        layout.bottomMargin = DensityUtils.dp2px(activity, view != null ? 24.0F : 48.0F);
        startView.setLayoutParams(layout);
    }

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
            ((ClipboardManager) clipboardManager).addPrimaryClipChangedListener(new ClipboardWatcher(this));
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
