package app.bitmap;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.Iterator;
import java.util.Map;

import app.gift.GiftDataStore;
import app.gift.model.GiftListData;
import app.gift4.GiftLoadHelper;
import app.rate.AnimationListener;
import app.tasks.TaskCallback;
import app.video.overlay.MediaDataSource2;
import download2.DownloadManager;
import download2.DownloadTagState;
import download2.DownloadTask;
import download2.UrlTagState;

/**
 * A task posted to the main thread; kind says whose:
 * 8 the intro animation of one star (or the dot) of the rating dialog's RatingStars;
 * 9 a gift list loaded by GiftLoadHelper (value 0 local, 1 network) taken into the gift data
 * source, which its listeners are then told;
 * 10 the end of one download of a DownloadTask (value the executor's result code, 0 for success),
 * reported to the tags that waited for its URL.
 */
public final class BitmapTask implements Runnable {
    public final Object owner;
    public final int value;
    public final Object view;
    public final int kind;

    /** Kinds 8 (owner RatingStars, value the animation length in ms, view the star) and 9. */
    public BitmapTask(Object owner, int value, Object view, int kind) {
        this.owner = owner;
        this.value = value;
        this.view = view;
        this.kind = kind;
    }

    /** Kind 10: owner the DownloadTask, url the downloaded address, code its result. */
    public BitmapTask(Object owner, String url, int code, int kind) {
        this.owner = owner;
        this.value = code;
        this.view = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                Animation animation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(value);
                animation.setAnimationListener(new AnimationListener(this, 0));
                ((View) view).startAnimation(animation);
                return;
            }
            case 9: {
                GiftLoadHelper helper = (GiftLoadHelper) owner;
                MediaDataSource2 source = helper.dataSource;
                GiftListData loaded = (GiftListData) view;
                GiftListData current = (GiftListData) source.data;
                // A network load that brought nothing keeps the gifts already known.
                if (value != 1 || !loaded.isEmpty()) {
                    current.gifts.clear();
                    current.gifts.addAll(loaded.gifts);
                    current.stages.clear();
                    current.stages.putAll(loaded.stages);
                }
                source.active = true;
                GiftDataStore store = (GiftDataStore) source.extra;
                store.notifyDataChanged();
                store.notifyThemeRefresh();
                // After the local list, the server is asked when the list is due for an update.
                if (value != 1) {
                    source.checkUpdate();
                }
                return;
            }
            default: {
                DownloadManager manager = (DownloadManager) ((DownloadTask) owner).manager;
                String url = (String) view;
                synchronized (manager.lock) {
                    manager.tasksByUrl.remove(url);
                    Iterator it = manager.tagStates.entrySet().iterator();
                    while (it.hasNext()) {
                        DownloadTagState state = (DownloadTagState) ((Map.Entry) it.next()).getValue();
                        if (!(state instanceof UrlTagState) || !url.equals(((UrlTagState) state).expectedUrl)) {
                            continue;
                        }
                        it.remove();
                        state.result = value;
                        state.state = 3;
                        // The end, success (0) included, goes to onError with its code;
                        // onComplete told of the start.
                        if (state.downloadListener != null) {
                            state.downloadListener.onError(state.result, state.tag);
                        }
                        for (Object listener : manager.listeners) {
                            ((TaskCallback) listener).onError(state.result, state.tag);
                        }
                    }
                }
            }
        }
    }
}
