/*
 * Lets the user shift lyric timing for the track now playing, using back and forward buttons that
 * repeat while held, an undo button and a close button. Each press becomes a MediaItemAction that
 * is applied to the current item in applyOffset. The new offset, which this code keeps in the
 * item's videoWidth field, is shown in the title. It is broadcast as a custom player event, and a
 * LyricOffsetTask is posted 1.5 s later to store it. onMusicChanged refreshes the title when the
 * track changes.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.action.MediaItemAction;
import app.audio.frame.PlaybackCallback;
import app.audio.frame.RepeatTouchListener;
import drawable.DrawableTint;
import app.event.EventSubscriber;
import app.lyric3.MediaItemHolder;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.schedule.DelayedTaskHandler;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.util4.CommonUtils;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import app.dialog2.BaseDialogFragment;
import com.prisario.music.view.square.CornerFrameLayout;

public class LyricAdjustDialog extends BaseDialogFragment implements View.OnClickListener, PlaybackCallback {
    public static final int DEFAULT_OFFSET = 0;
    public TextView titleView;
    public String progressLabel;
    public String normalLabel;

    @Override
    public View createContentView(final LayoutInflater inflater, final CornerFrameLayout view) {
        View contentView = inflater.inflate(R.layout.dialog_lyric_adjust, null);
        // The labels are loaded before the first onMusicChanged call below, because refreshTitle
        // concatenates them into the title.
        progressLabel = activity.getString(R.string.lrc_progress);
        normalLabel = activity.getString(R.string.lrc_time_normal);
        titleView = contentView.findViewById(R.id.lyric_adjust_title);
        contentView.findViewById(R.id.lrc_time_undo).setOnClickListener(this);
        contentView.findViewById(R.id.lyric_adjust_close).setOnClickListener(this);
        // RepeatTouchListener calls back into onSeekRepeat with the touched view, which picks the
        // direction from the view id.
        contentView.findViewById(R.id.lrc_time_back).setOnTouchListener(new RepeatTouchListener(this));
        contentView.findViewById(R.id.lrc_time_forward).setOnTouchListener(new RepeatTouchListener(this));
        // Seeds the title with the offset of whatever is playing when the dialog opens.
        onMusicChanged(PlayerManager.getInstance().getCurrentItem());
        return contentView;
    }

    @Override
    public boolean interpretTag(final Theme theme, final Object tag, final View view) {
        if ("dialogLyricButton".equals(tag)) {
            AppCompatTextView textView = (AppCompatTextView) view;
            // Index 1 of getCompoundDrawables is the top drawable, so only the icon above the text
            // is tinted.
            Drawable compoundDrawable = textView.getCompoundDrawables()[1];
            AbstractTheme abstractTheme = (AbstractTheme) theme;
            DrawableTint.setTint(compoundDrawable, abstractTheme.getTextColorForBackground());
            textView.setTextColor(abstractTheme.getTextColorForBackground());
            textView.setBackground(CommonUtils.createRectRipple(0, abstractTheme.getSecondaryOverlay()));
            return true;
        } else if ("dialogButton".equals(tag)) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                AbstractTheme abstractTheme = (AbstractTheme) theme;
                textView.setTextColor(abstractTheme.getTextColorForBackground());
                view.setBackground(CommonUtils.createRectRipple(0, abstractTheme.getSecondaryOverlay()));
            }
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    /**
     * A mediaId of -1 is the no-track case: a toast is shown and nothing changes. When apply
     * reports no change, the title, event and save are all skipped.
     */
    public void applyOffset(MediaItemAction entry) {
        MediaItem mediaItem = PlaybackController.getInstance().getCurrentItem();
        if (!(mediaItem.mediaId != -1)) {
            app.thread.CommonUtils.showToastResId(R.string.no_music_playing, activity);
            return;
        }
        if (!entry.apply(mediaItem)) {
            return;
        }
        // The title, the event and the save are all derived from the offset after apply has
        // changed the item.
        refreshTitle(mediaItem.videoWidth);
        PlayerManager.getInstance().dispatchCustomEvent(new MediaItemHolder(mediaItem));
        int musicId = mediaItem.mediaId;
        int offset = mediaItem.videoWidth;
        // The save is posted under a key built from the track id and runs after 1500 ms, so a
        // burst of presses saves from a task built with the value at the time of each press.
        DelayedTaskHandler.postKeyed(
            "lyric_offset_" + musicId,
            new LyricOffsetTask(musicId, offset),
            1500L
        );
    }

    /**
     * Shows the offset in seconds: 0 shows the normal label, -500 gives "-0.5s" because the minus
     * sign comes from the number, and 250 gives "+0.25s" with the plus added explicitly.
     */
    public void refreshTitle(int offset) {
        if (this.titleView != null) {
            if (offset == 0) {
                this.titleView.setText(progressLabel + " : " + normalLabel);
            } else if (offset < 0) {
                this.titleView.setText(progressLabel + " : " + (offset / 1000.0F) + "s");
            } else {
                this.titleView.setText(progressLabel + " : +" + (offset / 1000.0F) + "s");
            }
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.lrc_time_undo) {
            applyOffset(new MediaItemAction(15));
        } else if (view.getId() == R.id.lyric_adjust_close) {
            dismiss();
        }
    }

    /**
     * Marked as an event subscriber so track changes reach it, and the title then shows the new
     * item's stored offset.
     */
    @EventSubscriber
    public void onMusicChanged(final MediaItem mediaItem) {
        refreshTitle(mediaItem.videoWidth);
    }

    @Override
    public void onSeekRepeat(final int event, final View view) {
        if (view.getId() == R.id.lrc_time_back) {
            applyOffset(new MediaItemAction(13));
        } else if (view.getId() == R.id.lrc_time_forward) {
            applyOffset(new MediaItemAction(14));
        }
    }
}
