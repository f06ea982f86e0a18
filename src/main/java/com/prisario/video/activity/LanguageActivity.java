/*
 * Lets the user pick an app language from a list. The locale saved in preferences is preselected,
 * and its language and country are stored on confirm. Two flags read in bindView set the mode: the
 * "isFromWelcome" intent extra and the "key_local_config_enable" preference. When both are true,
 * the toolbar has no back icon, the button reads start, a native ad shows, and back or confirm
 * lead to GuideActivity. Otherwise the toolbar gets a back icon, the button reads OK, a banner ad
 * shows, and back simply finishes. Both exit paths pass false for the config key to b_2.s.
 */
package com.prisario.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.MultiRoleHolder;
import app.skin.ThemeManager;
import app.ui.misc.ClipboardHelper;
import app.ui.misc.PlayerPrefs;
import app.ui3.LanguageAdapter;
import app.ui3.LanguageClickListener;
import app.util4.CommonUtils;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.crop.CropCompleteCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {

  public static final int DEFAULT_LANGUAGE_OPTION = 0;

  /**
   * Taken from the "isFromWelcome" extra, and false when the extra or the intent is missing.
   */
  public boolean fromWelcome;

  public LanguageAdapter languageAdapter;

  /**
   * Locales returned by c_2.w(true). Index 0 is the fallback selection, so the list must not be
   * empty.
   */
  public ArrayList availableLocales;
  public Locale selectedLocale;
  public boolean localConfigEnabled;

  public final CropCompleteCallback itemClickListener =
      new CropCompleteCallback(this, 21);

  @Override
  public int getLayoutId() {
    return R.layout.activity_language;
  }

  /**
   * Writes the language and the country as two separate edits. A null selection writes nothing,
   * but GuideActivity is still started and this activity ended.
   */
  public void saveLocaleAndStart() {
    if (selectedLocale != null) {
      PlayerPrefs.getInstance().prefs.edit().putString("key_local_language", selectedLocale.getLanguage()).apply();
      PlayerPrefs.getInstance().prefs.edit().putString("key_local_country", selectedLocale.getCountry()).apply();
    }
    AndroidUtil.start(this, GuideActivity.class);
    AndroidUtil.end(this);
    b_2.s(PlayerPrefs.getInstance().prefs, "key_local_config_enable", false);
  }

  @Override
  public boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
    return super.interceptBeforeSetContentView(savedInstanceState);
  }

  @Override
  public void bindView(View view, Bundle savedInstanceState) {
    Intent intent = getIntent();
    if (intent != null) {
      fromWelcome = intent.getBooleanExtra("isFromWelcome", false);
    }

    // Defaults to true when the key has never been written, so a first run counts as enabled.
    localConfigEnabled = PlayerPrefs.getInstance().prefs.getBoolean("key_local_config_enable", true);

    final CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
    final TextView startTv = findViewById(R.id.start);
    if (fromWelcome && localConfigEnabled) {
      customToolbarLayout.setupToolbar(this, getResources().getString(R.string.language_options), 0, null);
      startTv.setText(R.string.guide_start);
    } else {
      customToolbarLayout.setupToolbar(this, getResources().getString(R.string.language_options), R.drawable.vector_menu_back, new LanguageClickListener(this, 0));
      startTv.setText(R.string.ok);
    }

    // A 1000 px corner radius is larger than half of any normal button height, which rounds both
    // ends fully. The last argument is a translucent white ARGB value with alpha 0x1A.
    startTv.setBackground(
        CommonUtils.createRoundRectRipple(
            1000.0F,
            ThemeManager.getInstance().getCurrentTheme().getAccentColor(),
            0x1AFFFFFF));

    final NativeAdsContainer nativeAdsContainer = findViewById(R.id.native_ads_container);
    final BannerAdsContainer bannerAdsContainer = findViewById(R.id.main_adv_banner_layout);
    // Exactly one of the two ad containers is enabled at a time.
    if (fromWelcome && localConfigEnabled) {
      nativeAdsContainer.setAdEnable(true);
      bannerAdsContainer.setAdEnable(false);
    } else {
      nativeAdsContainer.setAdEnable(false);
      bannerAdsContainer.setAdEnable(true);
    }
    nativeAdsContainer.setOnNativeViewChangedListener(
        new ClipboardHelper(this, startTv, nativeAdsContainer));
    bannerAdsContainer.setOnViewSizeChangeListener(
        new MultiRoleHolder(15, this, startTv));

    final RecyclerView recyclerView = findViewById(R.id.recycler_language);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    languageAdapter = new LanguageAdapter(this);
    languageAdapter.onItemClickListener = itemClickListener;
    recyclerView.setAdapter(languageAdapter);

    // Must be filled before the matching below, which reads it.
    availableLocales =
        c_2.w(true);

    startTv.setOnClickListener(new LanguageClickListener(this, 1));
    final String localLanguage = PlayerPrefs.getInstance().getLocalLanguage();
    final String localCountry = PlayerPrefs.getInstance().getLocalCountry();
    // Example: a saved language "pt" with an empty country takes the first locale whose language
    // is pt. With country "BR", only a pt_BR entry matches, and if none exists selectedLocale
    // stays null until the fallback below.
    if (!TextUtils.isEmpty(localLanguage)) {
      for (Iterator<Locale> it = availableLocales.iterator(); it.hasNext(); ) {
        Locale l = it.next();
        if (localLanguage.equals(l.getLanguage())) {
          if (TextUtils.isEmpty(localCountry)) {
            selectedLocale = l;
            break;
          } else {
            if (localCountry.equals(l.getCountry())) {
              selectedLocale = l;
              break;
            }
          }
        }
      }
    } else {
      selectedLocale = (Locale) availableLocales.get(DEFAULT_LANGUAGE_OPTION);
    }
    // Covers a saved language or country that matches no available locale. get(0) throws if the
    // list is empty.
    if (selectedLocale == null) {
      selectedLocale = (Locale) availableLocales.get(DEFAULT_LANGUAGE_OPTION);
    }
    // The adapter's own list is refilled in place, and then the whole adapter is notified.
    ArrayList items = languageAdapter.items;
    items.clear();
    if (CommonUtils.sizeOf(availableLocales) > 0) {
      items.addAll(availableLocales);
    }
    languageAdapter.notifyDataSetChanged();
    int selectedLanguageIndex = availableLocales.indexOf(selectedLocale);
    // Index 0 is already at the top, and indexOf returns -1 when the locale is absent, so both
    // cases skip scrolling.
    if (selectedLanguageIndex > DEFAULT_LANGUAGE_OPTION) {
      recyclerView.scrollToPosition(selectedLanguageIndex);
    }
  }

  @Override
  public boolean onHandleBackPressed() {
    // Matches the start-button mode: from the welcome flow the selection is saved and the guide
    // opens. Otherwise the activity closes without saving the locale.
    if (fromWelcome && localConfigEnabled) {
      saveLocaleAndStart();
    } else {
      finish();
      b_2.s(PlayerPrefs.getInstance().prefs, "key_local_config_enable", false);
    }
    return true;
  }
}
