/*
 * Singleton that stores and restores the user's theme through the preference_theme
 * PreferenceEditor and holds the current Theme in memory. getCurrentTheme loads the theme lazily
 * through loadTheme. loadTheme reads a JSON record under preference_color_theme first, then the
 * typed keys that setTheme writes, and getCurrentTheme wraps the result in its night variant when
 * playing_night_mode is set. setTheme writes the keys, overwrites the JSON record and notifies
 * each listener held by PlayerManager. getPresetThemes and createDefaultTheme build
 * GradientColorTheme objects from presetColorPairs.
 */
package app.image;

import androidx.work.p_2;

import app.playback2.PlayerManager;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeProvider;
import app.ui.misc.PlayerPrefs;
import app.util2.LogUtil;
import com.prisario.music.activity.base.CustomEventListener;
import app.prefs.PreferenceEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MusicThemeProvider implements ThemeProvider {
  public static final int[] presetColors = new int[]{-16738562, -13528577, -408005, -12863773, -1345350, -9696, -1469953, -1349839, -29952, -13117697, -7579649, -977344, -12918359, -4908404, -30841};
  /**
   * Each row is {leftBottomColor, rightTopColor, themeColor}; row 0 is the default and the
   * fallback for every missing colour key.
   */
  public static final int[][] presetColorPairs = new int[][]{{-1, -1, -16738562}, {-14013910, -14013910, -13528577}, {-13203010, -16631967, -408005}, {-14445477, -14923182, -408005}, {-6152674, -11272192, -408005}, {-1922747, -3254208, -9696}, {-6009106, -10544995, -9696}, {-1537380, -3584662, -9696}, {-3384485, -15841450, -408005}, {-4374674, -9753486, -408005}, {-15311722, -15428006, -408005}, {-4366538, -3590809, -408005}, {-13486705, -4307843, -408005}, {-3384485, -14735788, -408005}, {-8935095, -14126767, -9696}, {-16051399, -13151331, -12863773}, {-7653528, -14998451, -1345350}};
  public static MusicThemeProvider instance;
  public final PreferenceEditor preference;
  /**
   * Built with 14 in the constructor and handed to ThemeManager as the fallback TagInterpreter.
   */
  public final p_2 themeCache;
  /**
   * Lock for the lazy first load in getCurrentTheme.
   */
  public final Object themeLock;
  public Theme currentTheme;

  public MusicThemeProvider() {
    super();
    this.themeLock = new Object();
    this.themeCache = new p_2(14);
    this.preference = new PreferenceEditor("preference_theme");
  }

  /**
   * The provider is created on the first call, under the class lock.
   */
  public static MusicThemeProvider getInstance() {
    if (instance == null) {
      synchronized (MusicThemeProvider.class) {
        if (instance == null) {
          instance = new MusicThemeProvider();
        }
      }
    }
    return instance;
  }

  public final GradientColorTheme createDefaultTheme() {
    GradientColorTheme colorTheme = new GradientColorTheme();
    colorTheme.leftBottomColor = presetColorPairs[0][0];
    colorTheme.rightTopColor = presetColorPairs[0][1];
    colorTheme.themeColor = presetColorPairs[0][2];
    // With use_accent_color on, the stored theme_color replaces row 0's accent, and row 0's accent
    // is also the default when the key is missing.
    if (preference.getBoolean("use_accent_color", false)) {
      colorTheme.themeColor =
          preference.getInt("theme_color", presetColorPairs[0][2]);
    }
    return colorTheme;
  }

  @Override
  public final TagInterpreter getFallbackInterpreter() {
    return themeCache;
  }

  @Override
  public final void setTheme(Theme theme) {
    currentTheme = theme;
    theme.isLightTheme();
    HashMap map = new HashMap();
    // GradientColorTheme is tested first because it is itself a ThemeItem; gradient themes are
    // saved as theme_type 1 with a null picture path and picture id -1.
    if (theme instanceof GradientColorTheme) {
      GradientColorTheme colorTheme = (GradientColorTheme) theme;
      map.put("theme_color", colorTheme.themeColor);
      // getElevation yields the preset colour, or themeColor when no preset is set.
      map.put("theme_preset_color", colorTheme.getElevation());
      map.put("theme_left_bottom_Color", colorTheme.leftBottomColor);
      map.put("theme_right_top_Color", colorTheme.rightTopColor);
      map.put("theme_picture_path", null);
      map.put("theme_picture_id", -1);
      map.put("theme_type", 1);
    } else if (theme instanceof ThemeItem) {
      ThemeItem themeItem = (ThemeItem) theme;
      map.put("theme_color", themeItem.getAccentColor());
      map.put("theme_preset_color", themeItem.getElevation());
      String path = themeItem.path;
      if (path != null) {
        map.put("theme_picture_path", path);
      } else {
        map.put("theme_picture_path", null);
      }
      map.put("theme_picture_type", themeItem.position);
      map.put("theme_type", 2);
    }
    preference.putAll(map);
    // The JSON record is overwritten with null because loadTheme prefers it over the keys written
    // just above.
    if (preference.contains("preference_color_theme")) {
      preference.putString("preference_color_theme", null);
    }
    // Listeners run on the calling thread; ThemeManager.setTheme posts to the main thread before
    // it calls this method.
    for (CustomEventListener themeListener :
        (LinkedList<CustomEventListener>) PlayerManager.getInstance().listeners) {
      if (themeListener != null) {
        themeListener.onThemeChanged(theme);
      }
    }
  }

  public final ThemeItem loadTheme() {
    GradientColorTheme theme = null;
    String json = preference.getString("preference_color_theme", null);
    boolean om = LogUtil.inCompany;
    // A JSON record with leftBottomColor, rightTopColor and themeColor is used first; a parse
    // error or a missing key is printed, and the stored keys are read instead.
    if (json != null) {
      try {
        JSONObject object = new JSONObject(json);
        GradientColorTheme colorTheme = new GradientColorTheme();
        colorTheme.leftBottomColor = object.getInt("leftBottomColor");
        colorTheme.rightTopColor = object.getInt("rightTopColor");
        int themeColor = object.getInt("themeColor");
        // -13055676 is replaced by -16738562, row 0's accent, here and again for the stored keys
        // below; the JSON path also uses the accent as the preset colour.
        if (themeColor == -13055676) {
          themeColor = -16738562;
        }
        colorTheme.themeColor = themeColor;
        colorTheme.presetThemeColor = themeColor;
        theme = colorTheme;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    if (theme != null) {
      return theme;
    }

    int themeType =
        preference.getInt(
            "theme_type", 1);
    // theme_type 2 rebuilds a picture ThemeItem, and both colours default to -12467 when their
    // keys are missing.
    if (themeType == 2) {
      ThemeItem item = new ThemeItem();
      item.position =
          preference.getInt(
              "theme_picture_type", 0);
      item.index = preference.getInt("theme_color", -12467);
      item.sortOrder =
          preference.getInt(
              "theme_preset_color", -12467);
      item.path = preference.getString("theme_picture_path", null);
      return item;
    }

    // Missing keys fall back to row 0, so with nothing stored the result matches the default
    // gradient.
    int leftBottom =
        preference.getInt(
            "theme_left_bottom_Color", presetColorPairs[0][0]);
    int rightTop = preference.getInt(
        "theme_right_top_Color", presetColorPairs[0][1]);
    int themeColor =
        preference.getInt(
            "theme_color", presetColorPairs[0][2]);
    int presetColor =
        preference.getInt(
            "theme_preset_color", presetColorPairs[0][2]);

    // A stored gradient start of either value is not restored; the default theme is returned, so
    // the stored accent is dropped unless use_accent_color applies.
    if (leftBottom == -3590558 || leftBottom == -10544995) {
      return createDefaultTheme();
    }

    if (themeColor == -13055676) {
      themeColor = -16738562;
    }

    if (presetColor == -13055676) {
      presetColor = -16738562;
    }

    GradientColorTheme colorTheme = new GradientColorTheme();
    colorTheme.leftBottomColor = leftBottom;
    colorTheme.rightTopColor = rightTop;
    colorTheme.themeColor = themeColor;
    colorTheme.presetThemeColor = presetColor;
    return colorTheme;
  }

  public final ArrayList getPresetThemes() {
    // The capacity of 17 equals the number of rows in presetColorPairs.
    ArrayList list = new ArrayList(17);
    for (int i = 0; i < presetColorPairs.length; i++) {
      GradientColorTheme colorTheme = new GradientColorTheme();
      colorTheme.leftBottomColor = presetColorPairs[i][0];
      colorTheme.rightTopColor = presetColorPairs[i][1];
      colorTheme.themeColor = presetColorPairs[i][2];
      colorTheme.presetThemeColor = presetColorPairs[i][2];
      list.add(colorTheme);
    }
    // setStatusBarColor changes only themeColor, so each preset's presetThemeColor, and so its
    // getElevation, keeps the row's own colour.
    if (preference.getBoolean("use_accent_color", false)) {
      int themeColor =
          preference.getInt(
              "theme_color", presetColorPairs[0][2]);
      for (Theme theme : (ArrayList<Theme>) list) {
        theme.setStatusBarColor(themeColor);
      }
    }
    return list;
  }

  @Override
  public final Theme getCurrentTheme() {
    if (currentTheme == null) {
      synchronized (themeLock) {
        if (currentTheme == null) {
          currentTheme = loadTheme();
          // Night mode is applied only on this first load; setTheme later stores whatever theme it
          // is given.
          if (PlayerPrefs.getInstance().prefs.getBoolean("playing_night_mode", false)) {
            Theme theme = currentTheme;
            if (theme instanceof GradientColorTheme) {
              currentTheme = ((GradientColorTheme) theme).copyWithType(99);
            } else {
              // loadTheme returns a ThemeItem, so this cast holds for every theme that is not a
              // gradient.
              currentTheme = ((ThemeItem) theme).copyAs(99);
            }
          }
        }
      }
    }
    return currentTheme;
  }
}
