/*
 * One queue row. A tap on the row plays the item at its position, the menu icon opens an item menu
 * dialog, and touching the drag handle starts a drag through the owner's touchHelper. interpretTag
 * applies theme colours that switch with the selected state. Over a drag, onItemSelected dims the
 * row and clears owner.hasMusic, and QueueAdapter.onItemMove sets that flag on each swap.
 * resetState then restores the look and, only if a swap happened, runs resetAction and dispatches
 * a PlaybackEvent.
 */
package app.video.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PlayStateView;

import app.common.BaseSingleDbQuery;
import audio.effect.AppContext;
import app.dialog2.QueueItemMenuDialog;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.skin.Theme;
import app.skin.AbstractTheme;
import app.skin.TagInterpreter;
import app.tasks.ColorMath;
import app.ui4.DispatchRunnable;
import app.util4.CommonUtils;
import event.PlaybackEvent;
import ui.recycle.ItemTouchFeedback;
import ui.recycle.TouchListener;

public final class QueueViewHolder extends RecyclerView.ViewHolder implements ItemTouchFeedback, TouchListener, View.OnClickListener, View.OnTouchListener, TagInterpreter {

    public final View dragEnd;
    public final View dragContent;
    public final View menu;
    public final TextView title;
    public final TextView artist;
    public final TextView duration;
    public final PlayStateView playState;
    public final QueueFragment owner;
    public final boolean compact;
    /**
     * A DispatchRunnable bound to this holder with code 29. resetState runs it only after a drag
     * that moved items.
     */
    public final DispatchRunnable resetAction;
    public MediaItem item;
    /** Swipe state last shown: 0 below half width, 2 from half width on. */
    public int swipeState;
    public int dragState;

    public QueueViewHolder(QueueFragment fragment, View view) {
        super(view);
        this.dragState = 0;
        this.resetAction = new DispatchRunnable(this, 29);
        this.owner = fragment;
        this.dragEnd = view.findViewById(R.id.music_item_drag_end);
        this.dragContent = view.findViewById(R.id.music_item_drag_content);
        ImageView drag = view.findViewById(R.id.music_item_drag);
        this.menu = view.findViewById(R.id.music_item_menu);
        this.title = view.findViewById(R.id.music_item_title);
        this.artist = view.findViewById(R.id.music_item_extra);
        this.duration = view.findViewById(R.id.music_item_duration);
        this.playState = view.findViewById(R.id.music_item_state);
        this.itemView.setOnClickListener(this);
        this.menu.setOnClickListener(this);
        // Only the handle listens for touches, so a drag can start from the handle and not from
        // the rest of the row.
        drag.setOnTouchListener(this);
        int defaultMode = QueueFragment.DEFAULT_MODE;
        this.compact = com.bumptech.glide.c_2.Y(fragment.activity);
    }

    /**
     * Undoes the drag look: alpha, offset, and dragEnd width and colour. The width is written only
     * when it is not already 0, and the colour only when swipeState changed.
     */
    @Override
    public final void resetState() {
        this.itemView.setAlpha(1.0f);
        this.dragContent.setTranslationX(0.0f);
        View sep = this.dragEnd;
        ViewGroup.LayoutParams params = sep.getLayoutParams();
        if (params != null && params.width != 0) {
            params.width = 0;
            sep.setLayoutParams(params);
        }
        if (this.swipeState != 0) {
            this.swipeState = 0;
            sep.setBackgroundColor(855638016);
        }
        int defaultMode = QueueFragment.DEFAULT_MODE;
        QueueFragment owner = this.owner;
        // The info text and widget update run on every reset, whether or not anything moved.
        owner.updateInfoText();
        PlayerManager.getInstance().postWidgetUpdate();
        // The flag is true only if onItemMove swapped at least once since onItemSelected cleared
        // it. It is cleared before the action runs, so a second reset does not repeat the action
        // or the event.
        if (owner.hasMusic) {
            owner.hasMusic = false;
            this.resetAction.run();
            PlayerManager.getInstance().dispatchCustomEvent(new PlaybackEvent());
        }
    }

    public final void updatePlayState() {
        // A row counts as playing when its adapter position equals the adapter's currentIndex.
        boolean playing = getAdapterPosition() == this.owner.queueAdapter.currentIndex;
        View duration = this.duration;
        PlayStateView ps = this.playState;
        TextView artist = this.artist;
        TextView title = this.title;
        // On the playing row the texts are set to selected, which makes the interpretTag colour
        // lists switch to the accent colour. The state indicator is shown and the duration is
        // hidden. Every other row gets the reverse.
        if (playing) {
            title.setSelected(true);
            artist.setSelected(true);
            ps.setVisibility(true);
            duration.setVisibility(View.GONE);
            return;
        }
        title.setSelected(false);
        artist.setSelected(false);
        ps.setVisibility(false);
        duration.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onItemSelected() {
        // Clearing the flag when the drag starts means the following resetState reacts only to
        // moves made during this drag.
        this.owner.hasMusic = false;
        this.itemView.setAlpha(0.8f);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object key, View target) {
        // Both text keys get a colour list that shows the accent colour when the view is selected.
        // The title falls back to the primary text colour and the extra line to the focus overlay
        // colour.
        if ("itemTextColor".equals(key) && (target instanceof TextView)) {
            ((TextView) target).setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(theme.getTextColorPrimary(), theme.getAccentColor()));
            return true;
        }
        if ("itemTextExtraColor".equals(key) && (target instanceof TextView)) {
            ((TextView) target).setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(theme.getFocusOverlay(), theme.getAccentColor()));
            return true;
        }
        // List icons are tinted with the primary text colour at half alpha. Only icons that have a
        // click listener get a circular ripple. Any key not matched here returns false.
        if ("listIcon".equals(key)) {
            ImageViewCompat.setImageTintList((ImageView) target, ColorStateList.valueOf(ColorMath.withAlpha(0.5f, theme.getTextColorPrimary())));
            if (target.hasOnClickListeners()) {
                target.setBackground(CommonUtils.createCircleRipple(0, ((AbstractTheme) theme).getSecondaryOverlay()));
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menu) {
            // Header items have no item menu, so a toast is shown instead.
            if (PlaylistUtils.isHeaderItem(this.item)) {
                int defaultMode = QueueFragment.DEFAULT_MODE;
                app.thread.CommonUtils.showToastResId(R.string.music_unsupported, this.owner.activity);
                return;
            }
            MediaItem item = this.item;
            QueueItemMenuDialog dialog = new QueueItemMenuDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("music", item);
            dialog.setArguments(bundle);
            int defaultMode = QueueFragment.DEFAULT_MODE;
            dialog.show(((BaseActivity) this.owner.activity).getSupportFragmentManager(), null);
            return;
        }
        // A video item switches the player type before it is queued.
        if (this.item.isVideo()) {
            PlaybackController.getInstance().switchPlayerType(AppContext.getContext(), true);
        }
        PlaybackController.getInstance().insertQueue(getAdapterPosition(), 2, null);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        QueueFragment owner = this.owner;
        // Touches are ignored while the list computes its layout. Returning false leaves the event
        // unconsumed.
        if (owner.recyclerView.isComputingLayout()) {
            return false;
        }
        // The drag starts on first contact with the handle.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            owner.touchHelper.startDrag(this);
            return true;
        }
        return false;
    }
}
