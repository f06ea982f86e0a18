/*
 * Recycler adapter that lists the Locale objects in items and highlights the one LanguageActivity
 * holds as selectedLocale. Each bind paints a rounded ripple background tinted for light or dark
 * themes, sets the locale's label, colors the title with the accent color when it is the selected
 * locale, and marks the row selected. The click callback is handed to each holder when it is
 * created, and holders reach the activity through that callback's target.
 */
package app.ui3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.video.activity.LanguageActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.crop.CropCompleteCallback;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.skin.Theme;
import app.skin.ThemeManager;

public final class LanguageAdapter extends RecyclerView.Adapter {
   public final Context context;
   public final ArrayList items = new ArrayList();
   /**
    * Must be set before views are created: onCreateViewHolder copies it into each holder, so
    * holders made earlier keep the old value.
    */
   public CropCompleteCallback onItemClickListener;

   @Override
   public final int getItemCount() {
      return CommonUtils.sizeOf(this.items);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
      // Positions outside 0 to getItemCount() minus 1 leave the recycled view unchanged.
      if (position >= 0 && position < this.getItemCount()) {
         Locale locale = (Locale) this.items.get(position);
         Theme theme = ThemeManager.getInstance().getCurrentTheme();
         // Faint black tint on light themes, faint white otherwise.
         int backgroundColor;
         if (theme.isLightMode()) {
            backgroundColor = 218103808;
         } else {
            backgroundColor = 452984831;
         }

         int radius = DensityUtils.dpToPx(holder.itemView.getContext(), 10.0F);
         holder.itemView.setBackground(CommonUtils.createRoundRectRipple(radius, backgroundColor, theme.getRippleColor()));
         holder.locale = locale;
         holder.titleView.setText(com.bumptech.glide.c_2.J(locale));
         TextView titleView = holder.titleView;
         int textColor;
         // The comparison is by reference, so only the same Locale object as selectedLocale gets
         // the accent color, not an equal one.
         if (locale == ((LanguageActivity) holder.listener.target).selectedLocale) {
            textColor = theme.getAccentColor();
         } else {
            textColor = theme.getTextColorPrimary();
         }

         titleView.setTextColor(textColor);
         ThemeManager.getInstance().apply(holder.itemView);
         View itemView = holder.itemView;
         CropCompleteCallback holderListener = holder.listener;
         boolean selected;
         // A null listener leaves the row unselected.
         if (holderListener != null && holder.locale == ((LanguageActivity) holderListener.target).selectedLocale) {
            selected = true;
         } else {
            selected = false;
         }

         itemView.setSelected(selected);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_language, parent, false);
      LanguageViewHolder holder = new LanguageViewHolder(view);
      holder.listener = this.onItemClickListener;
      return holder;
   }

   public LanguageAdapter(Context context) {
      this.context = context;
   }
}
