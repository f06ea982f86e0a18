/*
 * Binds one language row of SubtitleLanguageDialog and adds or removes that language in the
 * dialog's shared selectedLanguages list when the row is tapped. The selected state of selectView
 * decides which of the two happens. After either change both of the dialog's adapters are
 * refreshed, so both lists redraw from the updated selection.
 */
package app.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.lb.country.Language;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.common.BaseSingleDbQuery;
import app.skin.Theme;
import app.skin.ThemeManager;

public final class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView nameView;
    public final ImageView selectView;
    public final SubtitleLanguageDialog adapter;
    public Language language;

    public LanguageViewHolder(SubtitleLanguageDialog adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = view.findViewById(R.id.language_item_name);
        selectView = view.findViewById(R.id.language_item_select);
        // The accent color is read once, here, so a holder keeps the tint of whichever theme was
        // current when it was created.
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        nameView.setTextColor(Color.WHITE);
        // The tint list built from the accent color is what selectView shows once the row's
        // selected state is set.
        ImageViewCompat.setImageTintList(selectView, BaseSingleDbQuery.buildSelectedColorStateList(-1275068417, currentTheme.getAccentColor()));
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (!selectView.isSelected()) {
            adapter.selectedLanguages.add(language);
            adapter.firstAdapter.notifyDataSetChanged();
            adapter.secondAdapter.notifyDataSetChanged();
            adapter.layoutManager.scrollToPosition(adapter.firstAdapter.getItemCount() - 1);
        } else {
            adapter.selectedLanguages.remove(language);
            adapter.firstAdapter.notifyDataSetChanged();
            adapter.secondAdapter.notifyDataSetChanged();
        }
    }
}
