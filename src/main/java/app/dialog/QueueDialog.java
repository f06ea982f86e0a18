/*
 * Shows the current play queue in a dialog that is 60% of the screen tall. The dialog has a
 * reorderable list, a play-mode button, and save, delete and close actions. createContentView
 * builds the list and QueueAdapter, then calls the three @Subscribe handlers directly to seed the
 * view, then registers on the default EventBus. After that, queue, mode and current-item events
 * reach the same handlers, until onDestroyView unregisters. The modified flag and touchHelper are
 * shared with QueueAdapter and QueueItemHolder: moves set the flag, and the holder turns it into a
 * QueueChangedEvent when a drag ends.
 */
package app.dialog;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoPlayListActivity;
import app.dialog2.BaseDialogFragment;
import com.prisario.music.view.square.CornerFrameLayout;

import java.util.ArrayList;

import app.data.ModeChangedEvent;
import app.event.EventBus;
import app.event.Subscribe;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.thread.CommonUtils;
import app.video.ui.UiActionTask;
import audio.effect.AppContext;
import dialog.SelectedMedia;
import ui.recycle.SwipeTouchCallback;

public class QueueDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by QueueAdapter.onItemMove, and cleared by QueueItemHolder when a drag starts or after
     * the event is sent.
     */
    public boolean modified;
    public QueueAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    /**
     * QueueItemHolder uses this to start a drag from a row's handle.
     */
    public ItemTouchHelper touchHelper;
    public ImageView modeButton;
    /**
     * Run by QueueItemHolder.resetState after each drag.
     */
    public final UiActionTask refreshTask = new UiActionTask(this, 28);
    public TextView titleView;

    @Override
    public final View createContentView(LayoutInflater layoutInflater, CornerFrameLayout cornerFrameLayout) {
        View inflate = layoutInflater.inflate(R.layout.dialog_queue, cornerFrameLayout, false);
        this.titleView = (TextView) inflate.findViewById(R.id.current_list_title);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.current_list_mode);
        this.modeButton = imageView;
        imageView.setOnClickListener(this);
        inflate.findViewById(R.id.current_list_save).setOnClickListener(this);
        inflate.findViewById(R.id.current_list_delete).setOnClickListener(this);
        inflate.findViewById(R.id.current_list_close).setOnClickListener(this);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.current_list_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity, 1, false);
        this.layoutManager = linearLayoutManager;
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new QueueAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        SwipeTouchCallback swipeTouchCallback = new SwipeTouchCallback(null);
        swipeTouchCallback.enabled = false;
        this.touchHelper = new ItemTouchHelper(swipeTouchCallback);
        this.touchHelper.attachToRecyclerView(this.recyclerView);
        // These direct handler calls fill the rows, mode icon and title before any event arrives.
        // They must come after the adapter and views above are set up, because the handlers read
        // those fields.
        onMusicListChanged(new PlaybackFilter(0, -9));
        PlayerManager.getInstance().getClass();
        PlayerManager.getPlaylist();
        onModeChanged(new ModeChangedEvent());
        PlayerManager.getInstance().getClass();
        onMusicChanged(new MediaItemHolder(PlayerManager.getCurrentItem()));
        LinearLayoutManager linearLayoutManager2 = this.layoutManager;
        PlayerManager.getInstance().getClass();
        // Opens with the current queue index scrolled into view.
        linearLayoutManager2.scrollToPosition(PlaybackController.getInstance().getCurrentIndex());
        // Registration comes last, since every handler reads titleView, modeButton or adapter.
        EventBus.getDefault().register(this);
        return inflate;
    }

    @Override
    public final int getDialogHeight(Configuration configuration) {
        // For example, a 2000 px screen height gives a 1200 px dialog.
        return (int) (app.util4.CommonUtils.getScreenHeight(this.activity, false) * 0.6f);
    }

    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onModeChanged(ModeChangedEvent modeChangedEvent) {
        PlayerManager.getInstance().getClass();
        this.modeButton.setImageResource(com.bumptech.glide.e_2.F(PlayerManager.getPlaylist()));
        updateTitle();
    }

    @Subscribe
    public void onMusicListChanged(PlaybackFilter playbackFilter) {
        // Only filters matching -9 reload the rows. Other list changes still reach the empty-queue
        // check below.
        if (playbackFilter.matches(-9)) {
            QueueAdapter queueAdapter = this.adapter;
            if (queueAdapter != null) {
                queueAdapter.items = PlaybackController.getInstance().getQueueItems(false);
                this.adapter.notifyDataSetChanged();
                updateTitle();
            }
        }
        // When the queue is empty and the filter reports isNotSingle, the player type is switched
        // and the dialog closes, since there is nothing left to show.
        if (PlaybackController.getInstance().getQueueCount() < 1 && playbackFilter.isNotSingle()) {
            PlaybackController.getInstance().switchPlayerType(AppContext.getContext(), false);
            dismiss();
        }
    }

    public final void updateTitle() {
        PlayerManager.getInstance().getClass();
        int modeIndex = com.bumptech.glide.e_2.D(PlayerManager.getPlaylist());
        // Mode 0 maps to one-cycle, 2 to list cycle, 3 to random and 4 to no auto-play; any other
        // value, 1 included, shows the plain list title.
        this.titleView.setText(modeIndex != 0 ? modeIndex != 2 ? modeIndex != 3 ? modeIndex != 4 ? R.string.play_mode_list : R.string.pay_mode_no_auto_play : R.string.play_mode_list_rand : R.string.play_mode_list_cycle : R.string.play_mode_one_cycle);
        int itemCount = this.adapter.getItemCount();
        // The current index is 0-based and shown 1-based: index 2 of 5 items appends " (3/5)". An
        // empty queue shows " (0/0)" whatever the controller index is.
        this.titleView.append(" (" + (itemCount == 0 ? 0 : (PlaybackController.getInstance().getCurrentIndex() + 1)) + "/" + itemCount + ")");
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.current_list_close) {
            dismiss();
        } else if (id == R.id.current_list_delete) {
            if (this.adapter.getItemCount() > 0) {
                SelectedMedia selectedMusic = new SelectedMedia();
                selectedMusic.set = new MediaSet(-9);
                // Deletion is handed to CommonDialog type 4, with the queue's MediaSet(-9) as the
                // selection.
                CommonDialog.newInstance(4, selectedMusic).show(this.activity.getSupportFragmentManager(), (String) null);
                return;
            }
            CommonUtils.showToastResId(R.string.list_is_empty, this.activity);
        } else if (id == R.id.current_list_save) {
            if (this.adapter.getItemCount() > 0) {
                ArrayList arrayList = new ArrayList();
                // Only items with online false can be saved to a playlist. If none are left, an
                // error toast is shown and no activity opens.
                for (Object next : this.adapter.items) {
                    if (!((MediaItem) next).online) {
                        arrayList.add((MediaItem) next);
                    }
                }
                if (!arrayList.isEmpty()) {
                    VideoPlayListActivity.startWithItems(this.activity, arrayList);
                    return;
                }
                CommonUtils.showToastResId(R.string.add_list_error, this.activity);
                return;
            }
            CommonUtils.showToastResId(R.string.list_is_empty, this.activity);
        } else if (id == R.id.current_list_mode) {
            PlaybackController.getInstance().setAudioEffectMode(com.bumptech.glide.e_2.H(0));
        }
    }

    @Subscribe
    public void onMusicChanged(MediaItemHolder mediaItemHolder) {
        QueueAdapter queueAdapter = this.adapter;
        if (queueAdapter != null && mediaItemHolder.mediaItem != null) {
            // Every row gets the "updateSelect" payload, so QueueAdapter only moves the highlight
            // to the new current index without a full rebind.
            queueAdapter.notifyItemRangeChanged(0, queueAdapter.getItemCount(), "updateSelect");
            updateTitle();
        }
    }
}
