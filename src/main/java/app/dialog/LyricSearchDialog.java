/*
 * Offers lyric actions for one media item passed under "music": open its lyric list, search online
 * with an editable query, clear its linked lyric, or edit its lyrics. While the view is built,
 * LyricLoader is asked to load the item's lyric with this dialog as the callback. The edit button
 * stays hidden until onLyricLoaded shows it, labelled either edit or add. Header items are
 * refused: onViewCreated shows a toast and dismisses, and the edit action repeats that check.
 * Every button dismisses the dialog before acting.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.lyric3.LyricCallback;
import app.lyric3.LyricRequest;
import app.lyrics.task.LyricLoader;
import app.playback2.PlaylistUtils;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.thread.CommonUtils;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.base.BaseDialogFragment;
import player.lyric.LyricText;

public class LyricSearchDialog extends BaseDialogFragment implements View.OnClickListener, LyricCallback {
    public EditText lyricEditText;

    public TextView editButton;

    /**
     * Item from the arguments. onCreateView dereferences it, so the "music" argument is required.
     */
    public MediaItem mediaItem;

    @Override
    public final boolean isAvailable(Context context) {
        return activity == context;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tagName, View tag) {
        if ("dialogButton".equals(tagName)) {
            if (tag instanceof TextView) {
                TextView textView = (TextView) tag;
                textView.setTextColor(theme.getAccentColor());
                tag.setBackground(app.util4.CommonUtils.createRectRipple(0, ((AbstractTheme) theme).getSecondaryButtonColor()));
            }
            return true;
        }
        return super.interpretTag(theme, tagName, tag);
    }

    @Override
    public final void onLyricLoaded(LyricRequest request, LyricText lyricText) {
        // editButton is null until onCreateView runs, and a result arriving before then is
        // ignored.
        if (this.editButton != null) {
            // States 0 and 5 get the edit label; any other state gets the add label.
            if (lyricText.state == 0 || lyricText.state == 5) {
                this.editButton.setText(R.string.equalizer_edit);
            } else {
                this.editButton.setText(R.string.add);
            }

            this.editButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final boolean hasLyric(LyricRequest request) {
        return true;
    }

    @Override
    public final void requestLyric(LyricRequest request) {
    }

    @Override
    public final void onClick(View view) {
        dismiss();
        final int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            ActivityLyricList.start(activity, mediaItem, false);
        } else if (id == R.id.dialog_button_search_online) {
            // If CommonUtils.getTrimmedText returns an empty query, an error toast is shown
            // instead of starting the search.
            final String trimmedText = CommonUtils.getTrimmedText(lyricEditText, false);
            if (TextUtils.isEmpty(trimmedText)) {
                CommonUtils.showToastSafe(activity, 0, activity.getResources().getString(R.string.equalizer_edit_input_error));
            } else {
                ActivityLrcNetSearch.start(activity, mediaItem, trimmedText);
            }
        } else if (id == R.id.lrc_search_reset) {
            // Only reachable when the item has a linked lyric path, since onCreateView hides the
            // reset view otherwise.
            CommonUtils.renameMediaItem(mediaItem, null);
        } else if (id == R.id.dialog_button_search_edit) {
            dismiss();
            Context context = activity;
            MediaItem item = mediaItem;
            // Header items cannot be edited. Other items open the editor with the item passed
            // under "music".
            if (PlaylistUtils.isHeaderItem(item)) {
                CommonUtils.showToastResId(R.string.music_unsupported, context);
            } else {
                Intent intent = new Intent(context, ActivityLyricEdit.class);
                intent.putExtra("music", item);
                context.startActivity(intent);
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mediaItem = (MediaItem) getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_music_play_search_lrc, null);
        view.findViewById(R.id.dialog_button_search_online).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        View resetView = view.findViewById(R.id.lrc_search_reset);
        // A null path, or one starting with "NONE", leaves nothing to reset, so the view is hidden
        // and gets no listener.
        if (mediaItem.lyricPath == null || mediaItem.lyricPath.startsWith("NONE")) {
            resetView.setVisibility(View.GONE);
        } else {
            resetView.setOnClickListener(this);
        }

        editButton = view.findViewById(R.id.dialog_button_search_edit);
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(this);
        lyricEditText = view.findViewById(R.id.edittext);
        // The query is prefilled with the display name and fully selected, so typing replaces it.
        lyricEditText.setText(mediaItem.displayName);
        Selection.selectAll(lyricEditText.getText());
        // Results arrive through onLyricLoaded on this dialog.
        LyricLoader.getInstance().load(new LyricRequest(mediaItem), 3, this);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus goes back to the query field each time the dialog resumes.
        lyricEditText.requestFocus();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header items are rejected once the view exists.
        if (PlaylistUtils.isHeaderItem(mediaItem)) {
            CommonUtils.showToastResId(R.string.music_unsupported, activity);
            dismiss();
        }
    }
}
