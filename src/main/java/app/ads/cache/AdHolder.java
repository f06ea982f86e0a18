package app.ads.cache;

import android.content.Context;

import app.ads.callback.StageListener;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

/**
 * The ad player's holder of one video source, kept per cache key in AdRegistry; it reports the
 * load stages of that source to its current listener.
 */
public final class AdHolder {
    public final Context context;
    public final b_2 source;
    public StageListener listener;

    public AdHolder(Context context, b_2 source) {
        this.context = context;
        this.source = source;
    }

    public void setListener(StageListener listener) {
        this.listener = listener;
    }
}
