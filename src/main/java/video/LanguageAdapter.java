/*
 * Binds a list of Locale objects into LanguageHolder rows for LanguageDialog. The dialog fills
 * languages and calls notifyDataSetChanged. Each row shows the text c_2.s returns for its locale
 * and is highlighted when its position equals the dialog's selectedIndex. Rows are inflated from
 * video_track_item_language and are given the dialog, so their clicks reach it.
 */
package video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;

import java.util.ArrayList;
import java.util.Locale;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import android.graphics.Color;

/**
 * @Description: 语言适配器
 */
public final class LanguageAdapter extends RecyclerView.Adapter {
    public final LanguageDialog dialog;
    /**
     * Holds Locale objects; LanguageDialog clears and refills it, and onBindViewHolder casts each
     * element back to Locale.
     */
    public final ArrayList languages = new ArrayList<>();
    public final Context context;

    public LanguageAdapter(LanguageDialog languageDialog, FragmentActivity context) {
        this.dialog = languageDialog;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(this.languages);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LanguageHolder holder = (LanguageHolder) viewHolder;
        // Positions outside the list are skipped, and the row keeps whatever it showed before.
        if (i >= 0 && i < getItemCount()) {
            Locale locale = (Locale) this.languages.get(i);
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            TextView textView = holder.textView;
            textView.setText(c_2.s(locale));
            LanguageDialog languageDialog = holder.dialog;
            if (languageDialog.selectedIndex == holder.getAdapterPosition()) {
                textView.setTextColor(currentTheme.getAccentColor());
            } else {
                // Same colour rule that LanguageDialog.interpretTag applies to itemTextColor
                // views.
                textView.setTextColor(currentTheme.isLightTheme() ? Color.WHITE : Color.BLACK);
            }
            holder.itemView.setSelected(languageDialog.selectedIndex == holder.getAdapterPosition());
            // extra bottom padding for the last item
            if (holder.getAdapterPosition() == c_2.w(true).size() - 1) {
                textView.setPadding(0, 0, 0, DensityUtils.dp2px(languageDialog.activity, 8.0f));
            } else {
                // Reset here because holders are recycled; a row that was once last would
                // otherwise keep the 8dp padding.
                textView.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LanguageHolder(this.dialog, LayoutInflater.from(this.context).inflate(R.layout.video_track_item_language, viewGroup, false));
    }
}
