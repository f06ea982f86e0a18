/*
 * View holder for one chip in the selected-language strip of SubtitleLanguageDialog. Clicking its
 * remove icon drops the bound language from the owner's selectedLanguages and refreshes both of
 * the owner's adapters.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.lb.country.Language;

public final class SelectedLanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public Language language;
   public final SubtitleLanguageDialog owner;
   public final TextView nameView;

   public SelectedLanguageHolder(SubtitleLanguageDialog owner, View itemView) {
      super(itemView);
      this.owner = owner;
      nameView = (TextView) itemView.findViewById(R.id.language_item_name);
      ImageView removeView = (ImageView) itemView.findViewById(R.id.language_item_remove);
      removeView.setOnClickListener(this);
      ThemeManager.getInstance().getCurrentTheme();
      // Fixed colours give a rounded background with a 36 dp radius plus the text and icon tint,
      // independent of the current theme.
      itemView.setBackground(CommonUtils.createRoundRectDrawable(DensityUtils.dpToPx(itemView.getContext(), 36.0F), 452984831));
      nameView.setTextColor(-1275068417);
      ImageViewCompat.setImageTintList(removeView, ColorStateList.valueOf(-1275068417));
   }

   @Override
   public final void onClick(View view) {
      SubtitleLanguageDialog owner = this.owner;
      // Both adapters are refreshed, because the removed language leaves this strip and also loses
      // its selection mark in the full list.
      owner.selectedLanguages.remove(this.language);
      owner.firstAdapter.notifyDataSetChanged();
      owner.secondAdapter.notifyDataSetChanged();
   }
}
