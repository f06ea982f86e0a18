/*
 * RecyclerView adapter that lists either the selected languages or all languages of a
 * SubtitleLanguageDialog, depending on the viewType fixed at construction. Both lists are read
 * from the owner on every call, so edits show after notifyDataSetChanged.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.lb.country.Language;

import app.util4.CommonUtils;

public final class LanguageAdapter extends RecyclerView.Adapter {

   public final int viewType;
   public final LayoutInflater inflater;
   public final SubtitleLanguageDialog owner;

   public LanguageAdapter(SubtitleLanguageDialog owner, LayoutInflater inflater, int viewType) {
      this.owner = owner;
      this.inflater = inflater;
      this.viewType = viewType;
   }

   @Override
   public final int getItemCount() {
      SubtitleLanguageDialog owner = this.owner;
      int viewType = this.viewType;
      // viewType 0 counts selectedLanguages; any other value counts allLanguages.
      return CommonUtils.sizeOf(viewType == 0 ? owner.selectedLanguages : owner.allLanguages);
   }

   @Override
   public final int getItemViewType(int position) {
      // Every item reports the adapter's own viewType, so one adapter only ever creates one kind
      // of holder.
      return this.viewType;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Type 1 binds from allLanguages and marks a row selected when that language is in the
      // selectedLanguages reached through the holder's adapter field. Other types bind a name from
      // selectedLanguages.
      if(holder.getItemViewType() == 1) {
         LanguageViewHolder languageHolder = (LanguageViewHolder)holder;
         Language language = (Language) this.owner.allLanguages.get(position);
         languageHolder.language = language;
         languageHolder.nameView.setText(language.name);
         boolean selected = languageHolder.adapter.selectedLanguages.contains(language);
         languageHolder.selectView.setSelected(selected);
      } else {
         SelectedLanguageHolder selectedHolder = (SelectedLanguageHolder)holder;
         Language language = (Language)this.owner.selectedLanguages.get(position);
         selectedHolder.language = language;
         selectedHolder.nameView.setText(language.name);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = this.inflater;
      SubtitleLanguageDialog owner = this.owner;
      return (viewType == 0 ?new SelectedLanguageHolder(owner, inflater
                      .inflate(R.layout.dialog_subtitle_language_item_horizontal, parent, false))
                      : new LanguageViewHolder(owner, inflater
                      .inflate(R.layout.dialog_subtitle_language_item_vertical, parent, false)));
   }
}
