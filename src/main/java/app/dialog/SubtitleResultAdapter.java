/*
 * Lists the dialog's subtitle search results, reading dialog.subtitleList on every bind and count
 * so the rows follow whatever the dialog currently holds. Each row shows the name, then the
 * language and formatted size, and marks the row equal to dialog.selectedSubtitle as selected.
 */
package app.dialog;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;

import app.util4.CommonUtils;

public final class SubtitleResultAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;

    public final SubtitleResultDialog dialog;

    public SubtitleResultAdapter(SubtitleResultDialog dialog, LayoutInflater inflater) {
        this.dialog = dialog;
        this.inflater = inflater;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dialog_subtitle_search_result_item, parent, false);
        return new SubtitleResultViewHolder(dialog, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubtitleResultViewHolder viewHolder = (SubtitleResultViewHolder) holder;
        // Items are cast to SubtitleInfo, so subtitleList must hold only that type.
        SubtitleInfo item = (SubtitleInfo) dialog.subtitleList.get(position);
        viewHolder.info = item;
        viewHolder.nameView.setText(item.name);
        // The second line reads as the language, a comma, then item.size formatted by
        // Formatter.formatFileSize with the row's context.
        viewHolder.languageView.setText(item.language + "," + Formatter.formatFileSize(viewHolder.itemView.getContext(), item.size));
        viewHolder.selectView.setSelected(CommonUtils.equalsSafe(viewHolder.dialog.selectedSubtitle, viewHolder.info));
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(dialog.subtitleList);
    }
}
