/*
 * Dialog that shows an audio item's tags, path, duration, size and modification time, with one
 * button that opens the tag editor and one that closes the dialog. The item arrives as a
 * parcelable argument built by newInstance. Bitrate and sample rate are shown straight away when
 * the item already holds them. Otherwise a background task is started that later fills them in
 * through setAudioInfo. interpretTag colours the text and buttons according to whether the theme
 * uses a light status bar.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.base.BaseDialogFragment;
import app.skin.Theme;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.playback2.PlaylistUtils;
import app.util2.TimeUtil;
import app.video.ui.UiActionTask;

public class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final int defaultMode = 0;

    public MediaItem mediaItem;
    public TextView bitrateView, sampleRateView;

    /**
     * A null "title" is stored explicitly, so onCreateView leaves the layout's own dialog title in
     * place.
     */
    public static MusicDetailDialog newInstance(MediaItem mediaItem) {
        MusicDetailDialog dialog = new MusicDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", mediaItem);
        bundle.putString("title", null);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Can be called from the background loader after the view exists. Both text views are assigned
     * together in onCreateView, so checking one is enough. It returns early if the view was never
     * created.
     */
    public final void setAudioInfo(int bitrate, int sampleRate) {
        if (this.sampleRateView == null) {
            return;
        }
        if (sampleRate <= 0) {
            this.sampleRateView.setText("unknown");
        } else {
            this.sampleRateView.setText(sampleRate + " Hz");
        }
        // Any value of zero or below shows "unknown". Bitrates under 1000 are shown in bps. Larger
        // values use integer division, so 128500 becomes "128 kbps" and 999 stays "999 bps".
        if (bitrate <= 0) {
            this.bitrateView.setText("unknown");
        } else if (bitrate < 1000) {
            this.bitrateView.setText(bitrate + " bps");
        } else {
            this.bitrateView.setText((bitrate / 1000) + " kbps");
        }
    }

    /**
     * Returning true marks a tag as handled. Unknown tags fall through to the base class. Every
     * colour depends on isLightStatusBar: dark text on a light bar, white text on a dark one.
     */
    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogContentMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isLightStatusBar() ? 0xff303030 : 0xffffffff);
            }
            return true;
        } else if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isLightStatusBar() ? 0x99303030 : 0xCCFFFFFF);
            }
            return true;
        } else if ("buttonEdit".equals(tag)) {
            ((TextView) view).setTextColor(theme.isLightStatusBar() ? 0xDE000000 : 0xffffffff);
            // The Edit button gets a rounded ripple with 8dp corners, a faint fill and a stroke
            // whose tone follows the same light or dark choice.
            int stroke = theme.isLightStatusBar() ? 0x26000000 : 0x33FFFFFF;
            int fillColor = theme.isLightStatusBar() ? 0x0D000000 : 0x0DFFFFFF;
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dipToPx(activity, 8), fillColor, stroke));
            return true;
        } else if ("buttonCancel".equals(tag)) {
            ((TextView) view).setTextColor(0xffffffff);
            // The Cancel button is filled with the theme accent colour and always uses white text.
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dipToPx(activity, 8), theme.getAccentColor(), 0x33FFFFFF));
            return true;
        } else {
            return super.interpretTag(theme, tag, view);
        }
    }

    @Override
    public final void onClick(View v) {
        // The OK button is relabelled Edit in onCreateView. It opens ActivityEditTags with the
        // current item under "KEY_MUSIC".
        if (v.getId() == R.id.dialog_button_ok) {
            dismiss();
            Intent intent = new Intent(activity, ActivityEditTags.class);
            intent.putExtra("KEY_MUSIC", mediaItem);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.dialog_button_cancel) {
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = null;
        // Arguments are only read when present. Without them, mediaItem keeps its current value.
        if (getArguments() != null) {
            mediaItem = getArguments().getParcelable("music");
            title = getArguments().getString("title", null);
        }
        View view = inflater.inflate(R.layout.dialog_music_detail, container, false);
        if (title != null) {
            ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        }
        TextView okBtn = view.findViewById(R.id.dialog_button_ok);
        okBtn.setOnClickListener(this);
        // The OK button is reused as an Edit action, so its label is replaced here.
        okBtn.setText(R.string.equalizer_edit);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.music_edit_name)).setText(mediaItem.displayName);
        ((TextView) view.findViewById(R.id.music_edit_album)).setText(mediaItem.album);
        ((TextView) view.findViewById(R.id.music_edit_artist)).setText(mediaItem.artist);
        ((TextView) view.findViewById(R.id.music_edit_genre)).setText(mediaItem.genre);
        ((TextView) view.findViewById(R.id.tv_music_detail_path)).setText(mediaItem.title);
        ((TextView) view.findViewById(R.id.tv_music_detail_duration)).setText(PlaylistUtils.formatDuration(mediaItem.bucketId));
        TextView sizeView = view.findViewById(R.id.tv_music_detail_size);
        // formatFileSize gives a localised string such as "3.2 kB", and upper-casing it gives "3.2
        // KB". The null check guards the call to toUpperCase.
        String fileSize = Formatter.formatFileSize(getActivity(), mediaItem.fileSize);
        if (fileSize != null) fileSize = fileSize.toUpperCase();
        sizeView.setText(fileSize);
        ((TextView) view.findViewById(R.id.tv_music_detail_date)).setText(TimeUtil.formatDate(mediaItem.modifiedTime, "yyyy-MM-dd HH:mm"));

        bitrateView = view.findViewById(R.id.tv_music_detail_bit);
        sampleRateView = view.findViewById(R.id.tv_music_detail_sample);
        // resumePosition is passed as the bitrate and flags as the sample rate. A value of -1 or 0
        // in either one counts as not yet known.
        if (mediaItem.resumePosition != -1 && mediaItem.resumePosition != 0
                && mediaItem.flags != -1 && mediaItem.flags != 0) {
            setAudioInfo(mediaItem.resumePosition, mediaItem.flags);
        } else {
            // Audio info not known yet: load it asynchronously
            app.schedule.AppHelper.getIoExecutor().execute(new UiActionTask(this, 25));
        }
        return view;
    }

}
