/*
 * Shows a rounded panel listing the locales from c_2.w(false) and marks the one saved in
 * PlayerPrefs under key_video_audio_track_code and key_video_audio_track_country. onViewCreated
 * resolves selectedIndex from those keys before filling the adapter, so the first bind already
 * highlights the saved entry; it then scrolls that entry to the top. Tapping a row is handled by
 * LanguageHolder, which updates selectedIndex and the same keys, and tapping root_view dismisses
 * the dialog.
 */
package video;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Locale;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;
import app.util2.ActivityLifecycleTracker;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import android.graphics.Color;

/**
 * @Description: 语言对话框内容
 */
public class LanguageDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The panel inside root_view; it gets a rounded background in onViewCreated.
     */
    public View container;
    /**
     * Row position of the current locale, shared with LanguageAdapter for highlighting and written
     * by LanguageHolder on click; it starts at 0.
     */
    public int selectedIndex;

    public LanguageDialog() {
        this.selectedIndex = 0;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if ("itemTextColor".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isLightTheme() ? Color.WHITE : Color.BLACK);
            }
            // Returns true for this tag even when the view is not a TextView, so the superclass
            // never sees the tag.
            return true;
        }
        return super.interpretTag(theme, obj, view);
    }

    @Override
    public final Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.root_view) {
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null parent, the layout attributes on the layout's root view are not turned into
        // layout params.
        return layoutInflater.inflate(R.layout.layout_video_track_select, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.container = view.findViewById(R.id.container);
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme().isLightTheme();
        GradientDrawable gradientDrawable = new GradientDrawable();
        int color;
        // The panel fill depends only on whether the current theme is light.
        if (isLightTheme) {
            color = -14013910;
        } else {
            color = -1;
        }
        gradientDrawable.setColor(color);
        // A 12dp corner radius, converted to pixels with the application context.
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
        this.container.setBackground(gradientDrawable);
        view.findViewById(R.id.root_view).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.language_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        LanguageAdapter languageAdapter = new LanguageAdapter(this, getActivity());
        recyclerView.setAdapter(languageAdapter);
        ArrayList supportedLocales = c_2.w(false);
        String string = PlayerPrefs.getInstance().prefs.getString("key_video_audio_track_code", "");
        String string2 = PlayerPrefs.getInstance().prefs.getString("key_video_audio_track_country", "");
        // With no saved language code, the first row is selected.
        if (TextUtils.isEmpty(string)) {
            this.selectedIndex = 0;
        } else {
            int size = supportedLocales.size();
            int index = 0;
            // If no locale matches, selectedIndex keeps its previous value, which is 0 on a new
            // instance.
            while (index < size) {
                Locale locale = (Locale) supportedLocales.get(index);
                // A row matches only when both language and country equal the saved values: a
                // saved "en" with an empty country matches a locale whose country is empty, not
                // one with country "US".
                if (!string.equals(locale.getLanguage()) || !string2.equals(locale.getCountry())) {
                    index++;
                } else {
                    this.selectedIndex = index;
                    break;
                }
            }
        }
        ArrayList arrayList = languageAdapter.languages;
        // Cleared first, so a second onViewCreated on the same adapter would not append
        // duplicates.
        arrayList.clear();
        if (CommonUtils.sizeOf(supportedLocales) > 0) {
            arrayList.addAll(supportedLocales);
        }
        languageAdapter.notifyDataSetChanged();
        // An offset of 0 places the selected row at the top of the list.
        linearLayoutManager.scrollToPositionWithOffset(this.selectedIndex, 0);
    }
}
