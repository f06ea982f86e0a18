/*
 * Row holder for one Locale in the language list; tapping the title makes that locale the
 * activity's selection and refreshes both the old and the new rows.
 */
package app.ui3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.video.activity.LanguageActivity;

import java.util.Locale;

import app.crop.CropCompleteCallback;

public final class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public Locale locale;
   public final TextView titleView;
   public CropCompleteCallback listener;

   public LanguageViewHolder(View view) {
      super(view);
      this.titleView = (TextView) view.findViewById(R.id.title);
      ImageView selectIcon = (ImageView) view.findViewById(R.id.select_icon);
      // Only the title view reacts to taps, not the whole row.
      this.titleView.setOnClickListener(this);
   }

   @Override
   public final void onClick(View view) {
      CropCompleteCallback listener = this.listener;
      if (listener != null) {
         Locale newLocale = this.locale;
         LanguageActivity activity = (LanguageActivity) listener.target;
         // The old index must be found before selectedLocale changes; -1 means nothing was
         // selected or the selection is not in availableLocales.
         int oldIndex = activity.availableLocales.indexOf(activity.selectedLocale);
         LanguageActivity target = (LanguageActivity) listener.target;
         target.selectedLocale = newLocale;
         if (oldIndex != -1) {
            target.languageAdapter.notifyItemChanged(oldIndex);
         }

         LanguageActivity current = (LanguageActivity) listener.target;
         // Example: with index 0 selected, tapping index 2 refreshes rows 0 and 2, while tapping
         // the already selected row refreshes it twice.
         int newIndex = current.availableLocales.indexOf(current.selectedLocale);
         if (newIndex != -1) {
            ((LanguageActivity) listener.target).languageAdapter.notifyItemChanged(newIndex);
         }
      }

   }
}
