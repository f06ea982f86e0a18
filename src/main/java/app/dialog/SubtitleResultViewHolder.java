/*
 * Binds one subtitle result row and handles its click as single selection: the clicked row's info
 * becomes the dialog's selectedSubtitle, and every row is rebound so the selection mark moves.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.common.BaseSingleDbQuery;
import app.util4.CommonUtils;

public final class SubtitleResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView nameView, languageView;

    public final ImageView selectView;

    /**
     * Set by the adapter on each bind; a click reads it to know which result this row shows.
     */
    public SubtitleInfo info;

    public final SubtitleResultDialog dialog;

    public SubtitleResultViewHolder(SubtitleResultDialog dialog, View itemView) {
        super(itemView);
        this.dialog = dialog;
        this.nameView = itemView.findViewById(R.id.search_result_item_name);
        this.selectView = itemView.findViewById(R.id.search_result_item_select);
        this.languageView = itemView.findViewById(R.id.search_result_item_language);
        itemView.setOnClickListener(this);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        this.nameView.setTextColor(-1);
        this.languageView.setTextColor(-2130706433);
        // The tint list pairs a fixed color with the theme's accent color, so the select image
        // tints according to its selected state.
        ImageViewCompat.setImageTintList(this.selectView, BaseSingleDbQuery.buildSelectedColorStateList(-1275068417, theme.getAccentColor()));
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.equalsSafe(dialog.selectedSubtitle, info)) {
            dialog.selectedSubtitle = info;
            // Clicking the row that is already selected changes nothing. The adapter overrides
            // only the two-argument bind, so each row is fully rebound and re-evaluates its
            // selected state.
            dialog.adapter.notifyItemRangeChanged(0, dialog.adapter.getItemCount(), "updateState");
        }
    }
}
