/*
 * Overlay on the video player that shows the playback queue beside or below a resized player area.
 * f builds the view once: it wires the close, play-mode and outside-tap controls, sets up the list
 * with a QueueAdapter and a swipe/drag helper, and fills the list by calling onMusicListChanged
 * itself. a runs on each show: it scrolls to the current item, refreshes the play-mode label and
 * icon, and resizes the layout for the current orientation. The event handlers keep the list in
 * step: a track change repaints only the highlight, and a queue change reloads the items.
 */
package app.video.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.core.MiscUtils;
import app.event.OnEvent;
import app.media4.VideoAspectHelper;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import app.util4.CommonUtils;
import ui.recycle.SwipeTouchCallback;

public final class QueueOverlay extends androidx.appcompat.app.v_2 implements View.OnClickListener {

    public QueueAdapter adapter;
    public int generatedId;
    public LinearLayoutManager layoutManager;
    public LinearLayout playerParent;
    public LinearLayout rootView;
    public TextView sizeText;
    public TextView styleText;
    public ImageView styleIcon;
    public View outsideView;
    public RecyclerView trackList;


    public QueueOverlay(final VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    // Splits the screen between the player area and the queue for the given orientation.
    public final void updateLayout(final Configuration configuration) {
        // Returns early until f has built the views.
        if (this.trackList == null) {
            return;
        }
        // width starts as the screen's short side and height as its long side, whatever the
        // current orientation.
        int width = CommonUtils.getScreenShortSide((VideoPlayActivity) this.b);
        int height = CommonUtils.getScreenLongSide((VideoPlayActivity) this.b);
        int outsideHeight;
        int outsideWeight;
        // Orientation 1 is portrait. The player gets the full short side and 60% of the long side,
        // and the outside view gets the other 40%. For example, a 1080x2400 screen gives a
        // 1080x1440 player and an outside view 960 tall with weight 1080.
        if (configuration.orientation == 1) {
            this.rootView.setOrientation(LinearLayout.VERTICAL);
            final double longSide = height;
            height = (int)(longSide * 0.6);
            outsideHeight = (int)(0.4 * longSide);
            outsideWeight = width;
        }
        else {
            this.rootView.setOrientation(LinearLayout.HORIZONTAL);
            final Context context = (VideoPlayActivity) this.b;
            // On devices reporting this ARC system feature, the player width becomes 30% of the
            // long side and the height stays the long side. For example, a long side of 2400 gives
            // width 720, an outside weight of 720 and an outside height of 2400.
            if (context != null ? context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management") : false) {
                width = (int)(height * 0.3f);
                outsideWeight = (int)(height * 0.3);
                outsideHeight = height;
            }
            else {
                // Other landscape devices get a player half the long side wide and the short side
                // tall. For example, 1080x2400 gives a 1200x1080 player and an outside view with
                // weight 1200 and height 2400.
                outsideWeight = (int)(height * 0.5);
                final int halfWidth = (int)(height * 0.5f);
                outsideHeight = height;
                height = width;
                width = halfWidth;
            }
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.playerParent.getLayoutParams();
        final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)this.outsideView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // outsideWeight is applied as a layout weight, not as a width.
        layoutParams2.weight = outsideWeight;
        layoutParams2.height = outsideHeight;
        this.playerParent.setLayoutParams(layoutParams);
        this.outsideView.setLayoutParams(layoutParams2);
    }

    @Override
    public final void a() {
        super.a();
        // adapter is set whenever layoutManager is, because f assigns both one after the other.
        if (this.layoutManager != null && this.adapter.getItemCount() > 0) {
            this.layoutManager.scrollToPosition(PlaybackController.getInstance().getCurrentIndex());
        }
        if (this.styleText != null && this.styleIcon != null) {
            this.styleText.setText(com.bumptech.glide.e_2.L(PlaybackController.getInstance().getPlayMode()));
            this.styleIcon.setImageResource(com.bumptech.glide.e_2.G(PlaybackController.getInstance().getPlayMode()));
        }
        this.updateLayout(((VideoPlayActivity) this.b).getResources().getConfiguration());
    }

    @Override
    public final View f() {
        // Row holders read this id when they are created to build their text colors, so it is set
        // before the adapter exists.
        this.generatedId = MiscUtils.currentId();
        final LayoutInflater layoutInflater = ((VideoPlayActivity) this.b).getLayoutInflater();
        final View inflate = layoutInflater.inflate(R.layout.layout_video_overlay_queue, null);
        (this.outsideView = inflate.findViewById(R.id.queue_overlay_outside)).setOnClickListener(this);
        inflate.findViewById(R.id.image_close_queue).setOnClickListener(this);
        inflate.findViewById(R.id.layout_queue_style).setOnClickListener(this);
        this.styleText = (TextView) inflate.findViewById(R.id.tv_queue_style);
        ((TextView) inflate.findViewById(R.id.tv_queue_name)).setText(PlaybackController.getInstance().title);
        (this.sizeText = (TextView) inflate.findViewById(R.id.tv_list_size)).setText("(" + PlaybackController.getInstance().getQueueCount() + ")");
        this.styleIcon = (ImageView) inflate.findViewById(R.id.image_queue_style);
        this.styleText.setText(com.bumptech.glide.e_2.L(PlaybackController.getInstance().getPlayMode()));
        this.styleIcon.setImageResource(com.bumptech.glide.e_2.G(PlaybackController.getInstance().getPlayMode()));
        this.rootView = (LinearLayout) inflate.findViewById(R.id.root_view);
        this.playerParent = (LinearLayout) inflate.findViewById(R.id.layout_player_queue_parent);
        this.trackList = (RecyclerView) inflate.findViewById(R.id.queue_overlay_recycler);
        // A vertical list in normal (not reversed) order.
        this.trackList.setLayoutManager(this.layoutManager = new LinearLayoutManager((VideoPlayActivity) this.b, 1, false));
        this.trackList.setAdapter(this.adapter = new QueueAdapter(this, layoutInflater));
        // Swipe and drag gestures on the list are routed through a SwipeTouchCallback built around
        // this overlay.
        new ItemTouchHelper(new SwipeTouchCallback(new androidx.cardview.widget.c_2(this, 13))).attachToRecyclerView(this.trackList);
        // Runs the queue-change handler once so the list is filled before the first show. The
        // PlaybackFilter(1, -1) it passes must still pass the isNotNone and matches(-9) checks.
        onMusicListChanged(new PlaybackFilter(1, -1));
        return inflate;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        // The close button only hides the overlay. A tap outside also calls setImmersive with
        // false and refreshes the player's control overlay if it exists. The play-mode area
        // switches to the next mode.
        if (id != R.id.image_close_queue) {
            if (id != R.id.layout_queue_style) {
                if (id == R.id.queue_overlay_outside) {
                    this.g();
                    VideoAspectHelper.setImmersive((VideoPlayActivity) this.b, false);
                    final VideoOverlayView t = ((VideoPlayActivity) this.b).videoOverlayView;
                    if (t != null) {
                        t.refreshView();
                    }
                }
            }
            else {
                // Sets a new mode from e_2.H(1) and then reads the mode back from the controller
                // for the toast, text and icon, so all three show the mode actually in effect.
                PlaybackController.getInstance().setAudioEffect(com.bumptech.glide.e_2.H(1));
                app.thread.CommonUtils.showToastResId(com.bumptech.glide.e_2.L(PlaybackController.getInstance().getPlayMode()), (VideoPlayActivity) this.b);
                this.styleText.setText(com.bumptech.glide.e_2.L(PlaybackController.getInstance().getPlayMode()));
                this.styleIcon.setImageResource(com.bumptech.glide.e_2.G(PlaybackController.getInstance().getPlayMode()));
            }
        }
        else {
            this.g();
        }
    }

    @OnEvent
    public void onMusicChanged(final MediaItemHolder playbackHolder) {
        if (this.adapter != null) {
            // Sends the updateSelect payload so QueueAdapter's payload bind only re-evaluates
            // which row is playing.
            this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount(), "updateSelect");
        }
    }

    @OnEvent
    public void onMusicListChanged(final PlaybackFilter playbackFilter) {
        if (this.adapter == null) {
            return;
        }
        // Reloads only for filters that are set and match -9. getQueueItems(false) replaces the
        // adapter's list, and then every row is redrawn.
        if (playbackFilter.isNotNone() && playbackFilter.matches(-9)) {
            final QueueAdapter adapter = this.adapter;
            adapter.items = PlaybackController.getInstance().getQueueItems(false);
            adapter.notifyDataSetChanged();
        }
    }
}
