/*
 * Row for one locale in LanguageDialog. A click closes the dialog, saves the chosen locale's
 * language and country to PlayerPrefs and posts its display text on EventBus.
 */
package video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;

import java.util.Locale;

import app.event.EventBus;
import app.model.StringHolder;
import app.ui.misc.PlayerPrefs;

/**
 * @Description: 语言 holder
 */
public final class LanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final LanguageDialog dialog;
    public final TextView textView;

    public LanguageHolder(LanguageDialog languageDialog, View view) {
        super(view);
        this.dialog = languageDialog;
        this.textView = (TextView) view.findViewById(R.id.language_text);
        // Only the text view listens for clicks, not the whole row.
        this.textView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.dialog.selectedIndex = getAdapterPosition();
        // Indexes the same c_2.w(false) list the dialog loaded, so the position maps to this row's
        // locale.
        Locale locale = c_2.w(false).get(this.dialog.selectedIndex);
        // Written with two separate apply calls; LanguageDialog reads both keys the next time its
        // view is created.
        PlayerPrefs.getInstance().prefs.edit().putString("key_video_audio_track_code", locale.getLanguage()).apply();
        PlayerPrefs.getInstance().prefs.edit().putString("key_video_audio_track_country", locale.getCountry()).apply();
        EventBus.getInstance().post(new StringHolder(c_2.s(locale)));
    }
}
