package androidx.viewpager2.widget;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import app.dialog.CommonDialog;
import app.gift.GiftDataStore;
import app.gift4.GiftLoadHelper;
import app.menu.MediaSetLoader;
import app.video.ui.VideoListFragment;
import dialog.SelectedMedia;

/**
 * Result handed back to the main thread, with the value it carries; kind tells whose result it is.
 * Kind 5: the number of entries of a MediaSetMenu's set, loaded for "clear": an empty set only shows
 * a toast, otherwise the clear confirmation (CommonDialog mode 4) opens. Kind 4: the row of the video
 * that stopped being the current one is redrawn in its VideoListFragment. Kind 2: a GiftLoadHelper
 * started a load (value 0 local, 1 network), which the gift list's state listeners are told.
 */
public final class q_2 implements Runnable {
    public final int value;
    public final int kind;
    public final Object owner;

    public q_2(int value, int kind, Object owner) {
        this.value = value;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                MediaSetLoader loader = (MediaSetLoader) owner;
                BaseActivity activity = (BaseActivity) loader.presenter.activity;
                if (value <= 0) {
                    app.thread.CommonUtils.showToastResId(R.string.list_is_empty, activity);
                    return;
                }
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.set = loader.presenter.mediaSet;
                CommonDialog.newInstance(4, selectedMedia).show(activity.getSupportFragmentManager(), null);
                return;
            }
            case 4: {
                VideoListFragment fragment = (VideoListFragment) owner;
                if (fragment.adapter != null && value >= 0) {
                    fragment.adapter.notifyItemChanged(fragment.headerHelper.toAdapterPosition(value));
                }
                return;
            }
            case 2: {
                GiftLoadHelper helper = (GiftLoadHelper) owner;
                ((GiftDataStore) helper.dataSource.extra).notifyStateChanged();
                return;
            }
            default:
        }
    }
}
