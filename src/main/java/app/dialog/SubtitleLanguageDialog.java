/*
 * Dialog for choosing subtitle languages. It loads every language name and code from the language
 * database, then shows two lists: a horizontal one built with adapter mode 0 and a vertical one
 * built with mode 1. Both adapters are given this dialog. On OK, the current selection is saved to
 * preferences as one string and announced on the EventBus. Cancel, or OK with an empty selection,
 * only closes the dialog.
 */
package app.dialog;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.lb.country.Language;
import app.country.LanguageDatabase;
import app.database.DatabaseHelper;
import app.event.EventBus;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util3.AppUtils;
import app.ui.misc.PlayerPrefs;
import player.subtitle.SubtitleListHolder;
import ui.recycle.EdgeSpacingItemDecoration;

import java.util.ArrayList;

public class SubtitleLanguageDialog extends BaseDialogFragment implements View.OnClickListener {

    public LinearLayoutManager layoutManager;
    public LanguageAdapter firstAdapter;
    public LanguageAdapter secondAdapter;
    /**
     * Filled once in onCreateView with every Language row read from the database.
     */
    public ArrayList allLanguages;
    /**
     * Seeded from AppUtils.getSubtitleLanguages() and read back on OK, so whatever it holds at
     * that moment is what gets saved.
     */
    public ArrayList selectedLanguages;

    @Override
    public final int getDialogHeight(Configuration newConfig) {
        // Example: on a 2000 px tall screen the dialog is 1600 px tall.
        return (int) (CommonUtils.getScreenHeight(activity, false) * 0.8f);
    }

    @Override
    public final int getBackgroundColor() {
        // An ARGB colour with alpha 0xd9, about 85% opaque, over a near-black base.
        return 0xd9131313;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogView".equals(tag) && view instanceof TextView) {
            ((TextView) view).setTextColor(theme.getStatusBarTextColor());
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selectedLanguages = AppUtils.getSubtitleLanguages();
        LanguageDatabase database = LanguageDatabase.getInstance(ActivityLifecycleTracker.getInstance().getApplication());
        ArrayList list = new ArrayList<>();
        Cursor cursor = null;
        // All rows are read, with only the name and code columns, and no filter or ordering.
        try {
            cursor = ((DatabaseHelper) database.helper).openDatabase()
                    .query("language", new String[]{"name", "code"}, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Language language = new Language();
                    language.name = cursor.getString(0);
                    language.code = cursor.getString(1);
                    list.add(language);
                }
            }
        } catch (Exception e) {
            boolean debug = LogUtil.DEBUG;
        } finally {
            // The cursor and the database are always closed, whether or not the query failed.
            CommonUtils.closeQuietly(cursor);
            ((DatabaseHelper) database.helper).closeDatabase();
        }
        allLanguages = list;
        View view = inflater.inflate(R.layout.dialog_subtitle_language, null);
        RecyclerView firstRecycler = view.findViewById(R.id.subtitle_language_recycler1);
        // The 6dp spacing leaves out the top and bottom edges, so only the sides of the horizontal
        // list are padded.
        EdgeSpacingItemDecoration decoration = new EdgeSpacingItemDecoration(DensityUtils.dipToPx(activity, 6));
        decoration.includeTop = false;
        decoration.includeBottom = false;
        firstRecycler.addItemDecoration(decoration);
        firstRecycler.setLayoutManager(layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        firstRecycler.setAdapter(firstAdapter = new LanguageAdapter(this, inflater, 0));

        RecyclerView secondRecycler = view.findViewById(R.id.subtitle_language_recycler2);
        secondRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        secondRecycler.setAdapter(secondAdapter = new LanguageAdapter(this, inflater, 1));

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        ThemeManager.getInstance().applyWithInterpreter(view, this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            dismiss();
        } else if (id == R.id.dialog_button_ok) {
            dismiss();
            ArrayList languages = selectedLanguages;
            // When nothing is selected the dialog closes without writing preferences or posting an
            // event, so the previous setting stays.
            if (languages == null || languages.isEmpty()) {
                return;
            }
            ArrayList languages1 = selectedLanguages;
            // Stored as "name,code" pairs separated by ';'
            StringBuilder languageBuilder = new StringBuilder();
            // Example: English/en and French/fr become "English,en;French,fr". The separator is
            // left out after the last entry.
            int languageCount = CommonUtils.sizeOf(languages1);
            for (int i = 0; i < languageCount; i++) {
                Language subtitleLanguage = (Language) languages1.get(i);
                languageBuilder.append(subtitleLanguage.name);
                languageBuilder.append(",");
                languageBuilder.append(subtitleLanguage.code);
                if (i < languageCount - 1) {
                    languageBuilder.append(";");
                }
            }
            // apply() writes the preference asynchronously. The event below carries the same
            // selected list.
            PlayerPrefs.getInstance().prefs.edit().putString("subtitle_language", languageBuilder.toString()).apply();
            EventBus.getInstance().post(new SubtitleListHolder(selectedLanguages));
        }
    }
}
