/*
 * Shows the current playback queue as a draggable list and keeps it in step with
 * PlaybackController through EventBus events. createContentView builds the list, fills it by
 * calling the three event handlers directly, scrolls to the current item and only then registers
 * for events. onDestroyView unregisters. Rows are CurrentListViewHolder instances, which use
 * listView, touchHelper and clearAction from this class. When a list change leaves the queue
 * empty, the player type is switched and the dialog closes.
 */
package app.dialog;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playorder.PlayOrder;
import audio.effect.AppContext;
import app.data.ModeChangedEvent;
import app.event.EventBus;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import app.skin.Theme;
import app.event.Subscribe;
import app.util4.CommonUtils;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.square.CornerFrameLayout;
import ui.recycle.SwipeTouchCallback;

public class VideoQueueDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final int DEFAULT_STYLE = 0;

    /**
     * Deferred task run by a row's resetState after a drag ends.
     */
    public final DeferredTask clearAction = new DeferredTask(this, 0);
    public LinearLayoutManager layoutManager;
    public TextView queueNameView;
    public TextView queueSizeView;
    public LinearLayout queueStyleLayout;
    public ImageView styleIcon;
    public RecyclerView listView;
    public VideoQueueAdapter adapter;

    /**
     * Drives drag reordering; rows call startDrag on it from their drag handle.
     */
    public ItemTouchHelper touchHelper;

    @Override
    public final int getDialogWidth(Configuration configuration) {
        // Width is half the value CommonUtils.getScreenHeight returns for the activity.
        return (int) (CommonUtils.getScreenHeight(activity, false) * 0.5f);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, CornerFrameLayout cornerFrameLayout) {
        View view = inflater.inflate(R.layout.dialog_video_queue_list, cornerFrameLayout, false);
        TextView currentQueue = (TextView) view.findViewById(R.id.tv_queue_name);
        queueNameView = (TextView) view.findViewById(R.id.tv_queue_style);
        queueSizeView = (TextView) view.findViewById(R.id.tv_list_size);
        queueStyleLayout = (LinearLayout) view.findViewById(R.id.layout_queue_style);
        styleIcon = (ImageView) view.findViewById(R.id.image_queue_style);
        queueStyleLayout.setOnClickListener(this);
        view.findViewById(R.id.image_close_queue).setOnClickListener(this);
        this.listView = (RecyclerView) view.findViewById(R.id.current_list_listview);
        // Vertical orientation, not reversed.
        layoutManager = new LinearLayoutManager(view.getContext(), 1, false);
        this.listView.setLayoutManager(layoutManager);
        this.adapter = new VideoQueueAdapter(this);
        this.listView.setAdapter(this.adapter);
        SwipeTouchCallback swipeTouchCallback = new SwipeTouchCallback(null);
        swipeTouchCallback.enabled = (false);
        touchHelper = new ItemTouchHelper(swipeTouchCallback);
        touchHelper.attachToRecyclerView(listView);
        // Seeds the dialog's state by calling the handlers directly with built events. The adapter
        // and styleIcon must already exist at this point, because the handlers use them.
        onMusicListChanged(new PlaybackFilter(1, -9));
        PlaybackController.getInstance().getPlayMode();
        onModeChanged(new ModeChangedEvent());
        MediaItem item = PlaybackController.getInstance().getCurrentItem();
        onMusicChanged(new MediaItemHolder(item));
        // The list opens scrolled to the current item.
        layoutManager.scrollToPosition(PlaybackController.getInstance().getCurrentIndex());
        // Registered last, after the initial fill.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tagName, View tag) {
        if ("dividerLineColor".equals(tagName)) {
            tag.setBackgroundColor(theme.getShadowColor());
            return true;
        }
        return super.interpretTag(theme, tagName, tag);
    }

    public final void updateQueueInfo() {
        TextView textView = queueNameView;
        PlayOrder playOrder = PlaybackController.getInstance().getPlayMode();
        textView.setText(com.bumptech.glide.e_2.L(playOrder));
        int itemCount = adapter.getItemCount();
        // Shows the one-based current position over the item count. For example, index 2 of 10
        // items reads "(3/10)", and an empty list reads "(0/0)".
        queueSizeView.setText("(" + (itemCount == 0 ? 0 : PlaybackController.getInstance().getCurrentIndex() + 1) + "/" + itemCount + ")");
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_close_queue) {
            dismiss();
        } else if (id == R.id.layout_queue_style) {
            PlaybackController.getInstance().setAudioEffect(com.bumptech.glide.e_2.H(1));
        }
    }

    @Override
    public final void onDestroyView() {
        // Unregistered before the view is torn down, so no later event reaches the released views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onModeChanged(ModeChangedEvent event) {
        // Refreshes the mode icon and the header text from the controller's current mode; nothing
        // from the event itself is read.
        PlayOrder playMode = PlaybackController.getInstance().getPlayMode();
        this.styleIcon.setImageResource(com.bumptech.glide.e_2.F(playMode));
        updateQueueInfo();
    }

    @Subscribe
    public void onMusicChanged(MediaItemHolder holder) {
        // Events with no media item are ignored. Otherwise every row is rebound with the
        // "updateSelect" payload and the header is refreshed.
        if (this.adapter != null && holder.mediaItem != null) {
            this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount(), "updateSelect");
            updateQueueInfo();
        }
    }

    @Subscribe
    public void onMusicListChanged(PlaybackFilter filter) {
        // Only filters matching -9 reload the items from the controller's queue.
        if (filter.matches(-9)) {
            if (this.adapter != null) {
                this.adapter.items = (PlaybackController.getInstance().getQueueItems(false));
                this.adapter.notifyDataSetChanged();
                updateQueueInfo();
            }
        }
        // If the queue is empty and the filter reports isNotNone, the player type is switched for
        // the default AppContext and the dialog closes, even when the filter did not match -9.
        if (PlaybackController.getInstance().getQueueCount() < 1 && filter.isNotNone()) {
            PlaybackController.getInstance().switchPlayerType(AppContext.getDefault(), false);
            dismiss();
        }
    }
}
