/*
 * Builds the RemoteViews for one of six home-screen widget layouts, picked by style, and pushes
 * them to every id in appWidgetIds in one call. The constructor fixes the style, ids and album-art
 * size; renderWidget is then called with a media item and a BitmapWrapper, for example by
 * AlbumArtTarget once art has loaded. Each branch wires click PendingIntents for the playback
 * buttons, favourite, skin switch and opening the app. It then picks a background from a fixed
 * skin type, derives a light-background flag from it, and sets text, colours and icons before
 * updating. The fallback list layout also tints a top bar from the art's Palette and binds a
 * remote list adapter.
 */
package app.widget;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;
import androidx.palette.graphics.Target;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.service.WidgetMusicService;

import app.core.MiscUtils;

import java.util.Collections;
import java.util.List;

import app.util2.LogUtil;
import app.util2.AppUtils;

import app.util4.CommonUtils;
import app.util4.BitmapWrapper;

/**
 * Implements WidgetRenderer, the type AlbumArtTarget holds and calls renderWidget through.
 */
public final class WidgetUpdater implements WidgetRenderer {
  /**
   * Used for every button PendingIntent: FLAG_UPDATE_CURRENT refreshes the extras of an existing
   * matching intent, and FLAG_IMMUTABLE keeps the receiver from filling in further fields.
   */
  private static final int ACTION_MUTABILITY = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
  /**
   * Mutable variant used only for the list's click template, because the platform merges each
   * row's fill-in intent into the template, which an immutable PendingIntent does not allow.
   */
  private static final int ACTION_MUTABILITY_M = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

  public final Context context;
  /**
   * Each update in renderWidget targets all of these ids together; the list layout also passes the
   * array to its adapter service as an extra.
   */
  public final int[] appWidgetIds;
  /**
   * Selects the branch in renderWidget: 0 to 4 each have a fixed layout, and any other value falls
   * through to the list layout.
   */
  public final int style;
  /**
   * Edge length that AlbumArtTarget uses as both width and height of the art it requests.
   */
  public final int albumArtSize;

  /**
   * The art size is computed once here from the screen's short side; for example a short side of
   * 1080 gives 1080 for styles 3 and 4 and 270 for every other style, integer division dropping
   * any remainder.
   */
  public WidgetUpdater(int style, Context context, int[] appWidgetIds) {
    this.style = style;
    this.context = context;
    this.appWidgetIds = appWidgetIds;
    // the large 4x2 and the 4x4 widgets load the album art at full size, the others at a quarter
    this.albumArtSize = (style == 3 || style == 4)
        ? CommonUtils.getScreenShortSide(context)
        : CommonUtils.getScreenShortSide(context) / 4;
  }

  /**
   * Rebuilds a fresh RemoteViews on each call and replaces what all the widgets show, so every
   * view the layout uses must be set here again; nothing carries over from an earlier call.
   */
  @Override
  public void renderWidget(MediaItem musicInfo, BitmapWrapper wrapper) {
    int[] appWidgetIds = this.appWidgetIds;
    final Context context = this.context;
    // The bitmap is read once; branches 0 to 4 show it only when wrapper.isUsable() is true, while
    // the list branch checks for null and recycled on its own.
    Bitmap iconBitmap = wrapper.bitmap;
    // Each branch hard-codes a skin type one above its style (0 gives 1, up to 4 gives 5, anything
    // else 6), which drives the background, the default art and the skin-change extra.
    switch (style) {
      case 0: {
        boolean inCompany = LogUtil.inCompany;
          int skinType = 1;
          // Compact 4x1 layout: title and artist share one line, no album text.
          RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.widget_4x1);
          int playCode, previousCode, nextCode;
          PendingIntent favouriteIntent;
          // Request codes are chained: the first comes from the clock cast to int, and each
          // updateClickIntent return value becomes the request code of the next call.
          playCode = (int) MiscUtils.updateClickIntent(context, "music_action_play_pause", context, (int) System.currentTimeMillis(), ACTION_MUTABILITY, views, R.id.btnPlay);
          previousCode = (int) MiscUtils.updateClickIntent(context, "music_action_previous", context, playCode, ACTION_MUTABILITY, views, R.id.btnPrevious);
          nextCode = (int) MiscUtils.updateClickIntent(context, "music_action_next", context, previousCode, ACTION_MUTABILITY, views, R.id.btnNext);
          // The mode button's return value overwrites nextCode, so the favourite intent below gets
          // the code produced by the mode call.
          nextCode = (int) MiscUtils.updateClickIntent(context, "opraton_action_change_mode", context, nextCode, ACTION_MUTABILITY, views, R.id.btnMode);
          // The favourite button fires a service intent carrying the change-favourite action.
          favouriteIntent = com.bumptech.glide.d_2.w(context, nextCode, app.util3.AppUtils.createServiceIntent(this.context, "opraton_action_change_favourite"), ACTION_MUTABILITY);
          views.setOnClickPendingIntent(R.id.btnFavourite, favouriteIntent);
          // The skin button's service intent carries this layout's skin type under
          // music_action_data, tagging the request with the widget kind it came from.
          Intent themeIntent = app.util3.AppUtils.createServiceIntent(this.context, "music_action_change_widget_skin");
          themeIntent.putExtra("music_action_data", skinType);
          views.setOnClickPendingIntent(R.id.btnSkin, com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), themeIntent, ACTION_MUTABILITY));
          // Tapping the widget root outside the buttons starts the launcher intent as an activity.
          views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), app.util3.AppUtils.createLauncherIntent(this.context), ACTION_MUTABILITY));
          int background = AppUtils.getWidgetBackground(skinType);
          boolean white;
          // True only for the two white background drawables; it turns the title black and is
          // handed to every icon getter below.
          white = background == R.drawable.widget_bg_w || background == R.drawable.widget_bg_w_t;
          views.setInt(R.id.widget_layout, "setBackgroundResource", background);
          // One-line form such as "Song - Band".
          views.setTextViewText(R.id.widget_tv_small_music_title, musicInfo.displayName + " - " + musicInfo.artist);
          views.setTextColor(R.id.widget_tv_small_music_title, white ? Color.BLACK : Color.WHITE);
          // Without usable art the image falls back to a default icon chosen from the skin type
          // and the background.
          if (wrapper.isUsable()) {
            views.setImageViewBitmap(R.id.widget_iv_album_pic, iconBitmap);
          } else {
            views.setImageViewResource(R.id.widget_iv_album_pic, AppUtils.getDefaultAlbumIcon(skinType, background));
          }
          views.setImageViewResource(R.id.btnPlay, AppUtils.getPlayPauseIcon(white));
          views.setImageViewResource(R.id.btnPrevious, AppUtils.getPreviousIcon(white));
          views.setImageViewResource(R.id.btnNext, AppUtils.getNextIcon(white));
          views.setImageViewResource(R.id.btnMode, AppUtils.getPlayModeIcon(white));
          views.setImageViewResource(R.id.btnFavourite, AppUtils.getFavouriteIcon(white, musicInfo.isPlaying()));
          views.setImageViewResource(R.id.btnSkin, AppUtils.getSkinSelector(white));
          // Any exception from the update is caught and dropped here, so a failed push never
          // leaves renderWidget.
          try {
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
          } catch (Exception e2) {
            boolean inCompanyInner = LogUtil.inCompany;
          }
      }
      break;

      case 1: {
        boolean inCompany = LogUtil.inCompany;
          int skinType = 2;
          // Larger 4x1 layout with separate title and artist lines and no mode button.
          RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.widget_4x1_large);
          int playCode, previousCode, nextCode;
          PendingIntent favouriteIntent;
          playCode = (int) MiscUtils.updateClickIntent(context, "music_action_play_pause", context, (int) System.currentTimeMillis(), ACTION_MUTABILITY, views, R.id.btnPlay);
          previousCode = (int) MiscUtils.updateClickIntent(context, "music_action_previous", context, playCode, ACTION_MUTABILITY, views, R.id.btnPrevious);
          // With no mode call, the favourite intent takes the code returned for the next button.
          nextCode = (int) MiscUtils.updateClickIntent(context, "music_action_next", context, previousCode, ACTION_MUTABILITY, views, R.id.btnNext);
          favouriteIntent =
              com.bumptech.glide.d_2.w(context, nextCode, app.util3.AppUtils.createServiceIntent(this.context, "opraton_action_change_favourite"), ACTION_MUTABILITY);
          views.setOnClickPendingIntent(R.id.btnFavourite, favouriteIntent);
          Intent themeIntent = app.util3.AppUtils.createServiceIntent(this.context, "music_action_change_widget_skin");
          themeIntent.putExtra("music_action_data", skinType);
          views.setOnClickPendingIntent(R.id.btnSkin, com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), themeIntent, ACTION_MUTABILITY));
          views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), app.util3.AppUtils.createLauncherIntent(this.context), ACTION_MUTABILITY));
          int background = AppUtils.getWidgetBackground(skinType);
          boolean white;
          white = background == R.drawable.widget_bg_w || background == R.drawable.widget_bg_w_t;
          views.setInt(R.id.widget_layout, "setBackgroundResource", background);
          views.setTextViewText(R.id.widget_tv_small_music_title, musicInfo.displayName);
          // Second line joins artist and album with a bullet, for example "Band • Album".
          views.setTextViewText(R.id.widget_tv_small_music_artist, musicInfo.artist + " \u2022 " + musicInfo.album);
          views.setTextColor(R.id.widget_tv_small_music_title, white ? Color.BLACK : Color.WHITE);
          // Secondary text uses black or white at alpha 0x80, about half opacity, so it reads
          // dimmer than the title.
          views.setTextColor(R.id.widget_tv_small_music_artist, white ? 0X80000000 : 0X80FFFFFF);
          if (wrapper.isUsable()) {
            views.setImageViewBitmap(R.id.widget_iv_album_pic, iconBitmap);
          } else {
            views.setImageViewResource(R.id.widget_iv_album_pic, AppUtils.getDefaultAlbumIcon(skinType, background));
          }
          views.setImageViewResource(R.id.btnPlay, AppUtils.getPlayPauseIcon(white));
          views.setImageViewResource(R.id.btnPrevious, AppUtils.getPreviousIcon(white));
          views.setImageViewResource(R.id.btnNext, AppUtils.getNextIcon(white));
          views.setImageViewResource(R.id.btnFavourite, AppUtils.getFavouriteIcon(white, musicInfo.isPlaying()));
          views.setImageViewResource(R.id.btnSkin, AppUtils.getSkinSelector(white));
          try {
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
          } catch (Exception e2) {
            boolean inCompanyInner = LogUtil.inCompany;
          }
      }
      break;

      case 2: {
        boolean inCompany = LogUtil.inCompany;
          int skinType = 3;
          // 4x2 layout: adds a mode button, an inner coloured container and a playlist-position
          // line.
          RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.widget_4x2);
          int playCode, previousCode, nextCode;
          PendingIntent favouriteIntent;
          playCode = (int) MiscUtils.updateClickIntent(context, "music_action_play_pause", context, (int) System.currentTimeMillis(), ACTION_MUTABILITY, views, R.id.btnPlay);
          previousCode = (int) MiscUtils.updateClickIntent(context, "music_action_previous", context, playCode, ACTION_MUTABILITY, views, R.id.btnPrevious);
          nextCode = (int) MiscUtils.updateClickIntent(context, "music_action_next", context, previousCode, ACTION_MUTABILITY, views, R.id.btnNext);
          nextCode = (int) MiscUtils.updateClickIntent(context, "opraton_action_change_mode", context, nextCode, ACTION_MUTABILITY, views, R.id.btnMode);
          favouriteIntent = com.bumptech.glide.d_2.w(context, nextCode, app.util3.AppUtils.createServiceIntent(this.context, "opraton_action_change_favourite"), ACTION_MUTABILITY);
          views.setOnClickPendingIntent(R.id.btnFavourite, favouriteIntent);
          Intent themeIntent = app.util3.AppUtils.createServiceIntent(this.context, "music_action_change_widget_skin");
          themeIntent.putExtra("music_action_data", skinType);
          views.setOnClickPendingIntent(R.id.btnSkin, com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), themeIntent, ACTION_MUTABILITY));
          views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), app.util3.AppUtils.createLauncherIntent(this.context), ACTION_MUTABILITY));
          int background = AppUtils.getWidgetBackground(skinType);
          boolean white;
          white = background == R.drawable.widget_bg_w || background == R.drawable.widget_bg_w_t;
          views.setInt(R.id.widget_layout, "setBackgroundResource", background);
          // The inner container is coloured by skin type regardless of whether art is present.
          views.setInt(R.id.widget_linear, "setBackgroundColor", AppUtils.getWidgetBackgroundColor(skinType));
          views.setTextViewText(R.id.widget_tv_small_music_title, musicInfo.displayName);
          views.setTextViewText(R.id.widget_tv_small_music_artist, musicInfo.artist + " \u2022 " + musicInfo.album);
          // Shows the playlist position text next to the title lines.
          views.setTextViewText(R.id.widget_tv_small_music_index, AppUtils.getPlaylistPosition());
          views.setTextColor(R.id.widget_tv_small_music_title, white ? Color.BLACK : Color.WHITE);
          views.setTextColor(R.id.widget_tv_small_music_artist, white ?
              0X80000000 :
              0X80FFFFFF);
          views.setTextColor(R.id.widget_tv_small_music_index, white ?
              0X80000000 :
              0X80FFFFFF);
          if (wrapper.isUsable()) {
            views.setImageViewBitmap(R.id.widget_iv_album_pic, iconBitmap);
          } else {
            views.setImageViewResource(R.id.widget_iv_album_pic, AppUtils.getDefaultAlbumIcon(skinType, background));
          }
          views.setImageViewResource(R.id.btnPlay, AppUtils.getPlayPauseIcon(white));
          views.setImageViewResource(R.id.btnPrevious, AppUtils.getPreviousIcon(white));
          views.setImageViewResource(R.id.btnNext, AppUtils.getNextIcon(white));
          views.setImageViewResource(R.id.btnMode, AppUtils.getPlayModeIcon(white));
          views.setImageViewResource(R.id.btnFavourite, AppUtils.getFavouriteIcon(white, musicInfo.isPlaying()));
          views.setImageViewResource(R.id.btnSkin, AppUtils.getSkinSelector(white));
          try {
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
          } catch (Exception e2) {
            boolean inCompanyInner = LogUtil.inCompany;
          }
      }
      break;

      case 3: {
        boolean inCompany = LogUtil.inCompany;
          int skinType = 4;
          // Large 4x2 layout, the only fixed style whose colours depend on whether album art is
          // present.
          RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.widget_4x2_large);
          int playCode, previousCode, nextCode;
          PendingIntent favouriteIntent;
          playCode = (int) MiscUtils.updateClickIntent(context, "music_action_play_pause", context, (int) System.currentTimeMillis(), ACTION_MUTABILITY, views, R.id.btnPlay);
          previousCode = (int) MiscUtils.updateClickIntent(context, "music_action_previous", context, playCode, ACTION_MUTABILITY, views, R.id.btnPrevious);
          nextCode = (int) MiscUtils.updateClickIntent(context, "music_action_next", context, previousCode, ACTION_MUTABILITY, views, R.id.btnNext);
          nextCode = (int) MiscUtils.updateClickIntent(context, "opraton_action_change_mode", context, nextCode, ACTION_MUTABILITY, views, R.id.btnMode);
          favouriteIntent = com.bumptech.glide.d_2.w(context, nextCode, app.util3.AppUtils.createServiceIntent(this.context, "opraton_action_change_favourite"), ACTION_MUTABILITY);
          views.setOnClickPendingIntent(R.id.btnFavourite, favouriteIntent);
          Intent themeIntent = app.util3.AppUtils.createServiceIntent(this.context, "music_action_change_widget_skin");
          themeIntent.putExtra("music_action_data", skinType);
          views.setOnClickPendingIntent(R.id.btnSkin, com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), themeIntent, ACTION_MUTABILITY));
          views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), app.util3.AppUtils.createLauncherIntent(this.context), ACTION_MUTABILITY));
          int background = AppUtils.getWidgetBackground(skinType);
          boolean white;
          // album art covers the background, so the dark icons are only used without it
          white = !wrapper.isUsable() && (background == R.drawable.widget_bg_w || background == R.drawable.widget_bg_w_t);
          // The background drawable is still applied even when art is present; only the text and
          // icon colours ignore it then.
          views.setInt(R.id.widget_layout, "setBackgroundResource", background);
          views.setTextViewText(R.id.widget_tv_small_music_title, musicInfo.displayName);
          views.setTextViewText(R.id.widget_tv_small_music_artist, musicInfo.artist + " \u2022 " + musicInfo.album);
          views.setTextViewText(R.id.widget_tv_small_music_index, AppUtils.getPlaylistPosition());
          views.setTextColor(R.id.widget_tv_small_music_title, white ? Color.BLACK : Color.WHITE);
          views.setTextColor(R.id.widget_tv_small_music_artist, white ?
              0X80000000 :
              0X80FFFFFF);
          views.setTextColor(R.id.widget_tv_small_music_index, white ?
              0X80000000 :
              0X80FFFFFF);
          // With art, the inner container gets a faint white overlay (alpha 0x1A, about 10%)
          // instead of the skin colour; without art it gets the skin colour as in style 2.
          if (wrapper.isUsable()) {
            views.setImageViewBitmap(R.id.widget_iv_album_pic, iconBitmap);
            views.setInt(R.id.widget_linear, "setBackgroundColor", 0X1AFFFFFF);
          } else {
            views.setInt(R.id.widget_linear, "setBackgroundColor", AppUtils.getWidgetBackgroundColor(skinType));
            views.setImageViewResource(R.id.widget_iv_album_pic, AppUtils.getDefaultAlbumIcon(skinType, background));
          }
          // Icons follow the art-aware white flag computed above, so with art they always use the
          // false variant.
          views.setImageViewResource(R.id.btnPlay, AppUtils.getPlayPauseIcon(white));
          views.setImageViewResource(R.id.btnPrevious, AppUtils.getPreviousIcon(white));
          views.setImageViewResource(R.id.btnNext, AppUtils.getNextIcon(white));
          views.setImageViewResource(R.id.btnMode, AppUtils.getPlayModeIcon(white));
          views.setImageViewResource(R.id.btnFavourite, AppUtils.getFavouriteIcon(white, musicInfo.isPlaying()));
          views.setImageViewResource(R.id.btnSkin, AppUtils.getSkinSelector(white));
          try {
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
          } catch (Exception e2) {
            boolean inCompanyInner = LogUtil.inCompany;
          }
      }
      break;

      case 4: {
        SystemClock.elapsedRealtime();
        boolean inCompany = LogUtil.inCompany;
          int skinType = 5;
          // 4x4 layout: same controls as style 2, with the inner container coloured by skin type,
          // but no playlist-position line.
          RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.widget_4x4);
          int playCode, previousCode, nextCode;
          PendingIntent favouriteIntent;
          playCode = (int) MiscUtils.updateClickIntent(context, "music_action_play_pause", context, (int) System.currentTimeMillis(), ACTION_MUTABILITY, views, R.id.btnPlay);
          previousCode = (int) MiscUtils.updateClickIntent(context, "music_action_previous", context, playCode, ACTION_MUTABILITY, views, R.id.btnPrevious);
          nextCode = (int) MiscUtils.updateClickIntent(context, "music_action_next", context, previousCode, ACTION_MUTABILITY, views, R.id.btnNext);
          nextCode = (int) MiscUtils.updateClickIntent(context, "opraton_action_change_mode", context, nextCode, ACTION_MUTABILITY, views, R.id.btnMode);
          favouriteIntent = com.bumptech.glide.d_2.w(context, nextCode, app.util3.AppUtils.createServiceIntent(this.context, "opraton_action_change_favourite"), ACTION_MUTABILITY);
          views.setOnClickPendingIntent(R.id.btnFavourite, favouriteIntent);
          Intent themeIntent = app.util3.AppUtils.createServiceIntent(this.context, "music_action_change_widget_skin");
          themeIntent.putExtra("music_action_data", skinType);
          views.setOnClickPendingIntent(R.id.btnSkin, com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), themeIntent, ACTION_MUTABILITY));
          views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), app.util3.AppUtils.createLauncherIntent(this.context), ACTION_MUTABILITY));
          int background = AppUtils.getWidgetBackground(skinType);
          boolean white;
          white = background == R.drawable.widget_bg_w || background == R.drawable.widget_bg_w_t;
          views.setInt(R.id.widget_layout, "setBackgroundResource", background);
          views.setInt(R.id.widget_linear, "setBackgroundColor", AppUtils.getWidgetBackgroundColor(skinType));
          views.setTextViewText(R.id.widget_tv_small_music_title, musicInfo.displayName);
          views.setTextViewText(R.id.widget_tv_small_music_artist, musicInfo.artist + " \u2022 " + musicInfo.album);
          // Title black on the white backgrounds, otherwise white; artist line at half opacity as
          // in the other layouts.
          views.setTextColor(R.id.widget_tv_small_music_title, white ? Color.BLACK : Color.WHITE);
          views.setTextColor(R.id.widget_tv_small_music_artist, white ?
              0X80000000 :
              0X80FFFFFF);
          // Same usable-art test and default-icon fallback as the other fixed layouts.
          if (wrapper.isUsable()) {
            views.setImageViewBitmap(R.id.widget_iv_album_pic, iconBitmap);
          } else {
            views.setImageViewResource(R.id.widget_iv_album_pic, AppUtils.getDefaultAlbumIcon(skinType, background));
          }
          views.setImageViewResource(R.id.btnPlay, AppUtils.getPlayPauseIcon(white));
          views.setImageViewResource(R.id.btnPrevious, AppUtils.getPreviousIcon(white));
          views.setImageViewResource(R.id.btnNext, AppUtils.getNextIcon(white));
          views.setImageViewResource(R.id.btnMode, AppUtils.getPlayModeIcon(white));
          views.setImageViewResource(R.id.btnFavourite, AppUtils.getFavouriteIcon(white, musicInfo.isPlaying()));
          views.setImageViewResource(R.id.btnSkin, AppUtils.getSkinSelector(white));
          try {
            // Failures are swallowed here too, the same as in the other fixed branches.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
          } catch (Exception e2) {
            boolean inCompanyInner = LogUtil.inCompany;
          }
      }
      break;

      default: {
        // top bar tint: the preferred swatch, else the first one, darkened to 80%
        int tintColor = 0XFF757575;
          // wrapper.key holds the art's Palette; when it is null the tint stays at the grey
          // default.
          Palette palette = wrapper.key;
          if (palette != null) {
            try {
              Swatch swatch = palette.getSwatchForTarget(Target.VIBRANT);
              if (swatch == null) {
                // The swatch list is read through an unmodifiable view and only its first element
                // is taken, skipped when empty.
                List<?> list = Collections.unmodifiableList(palette.getSwatches());
                if (!list.isEmpty()) {
                  swatch = (Swatch) list.get(0);
                }
              }
              if (swatch != null) {
                int color = swatch.getRgb();
                // Each channel is scaled by 0.8 and truncated: rgb(200,100,50) becomes
                // rgb(160,80,40), and a channel of 101 gives 80 since 80.8 is cut down; Color.rgb
                // makes the result fully opaque.
                tintColor = Color.rgb((int) (0.8f * Color.red(color)), (int) (0.8f * Color.green(color)),
                        (int) (0.8f * Color.blue(color)));
              }
            } catch (Exception e) {
                // Any failure while reading the palette keeps whatever tint was set so far, the
                // grey default if none.
                boolean inCompanyInner = LogUtil.inCompany;
            }
          }
          boolean inCompany = LogUtil.inCompany;
          int skinType = 6;
          // List layout: a tinted top bar, a track list backed by a remote adapter, and an empty
          // view.
          RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.widget_list);
          int playCode, previousCode, nextCode;
          PendingIntent favouriteIntent;
          playCode = (int) MiscUtils.updateClickIntent(context, "music_action_play_pause", context, (int) System.currentTimeMillis(), ACTION_MUTABILITY, views, R.id.btnPlay);
          previousCode = (int) MiscUtils.updateClickIntent(context, "music_action_previous", context, playCode, ACTION_MUTABILITY, views, R.id.btnPrevious);
          nextCode = (int) MiscUtils.updateClickIntent(context, "music_action_next", context, previousCode, ACTION_MUTABILITY, views, R.id.btnNext);
          nextCode = (int) MiscUtils.updateClickIntent(context, "opraton_action_change_mode", context, nextCode, ACTION_MUTABILITY, views, R.id.btnMode);
          favouriteIntent = com.bumptech.glide.d_2.w(context, nextCode, app.util3.AppUtils.createServiceIntent(this.context, "opraton_action_change_favourite"), ACTION_MUTABILITY);
          views.setOnClickPendingIntent(R.id.btnFavourite, favouriteIntent);
          Intent themeIntent = app.util3.AppUtils.createServiceIntent(this.context, "music_action_change_widget_skin");
          themeIntent.putExtra("music_action_data", skinType);
          views.setOnClickPendingIntent(R.id.btnSkin, com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), themeIntent, ACTION_MUTABILITY));
          views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), app.util3.AppUtils.createLauncherIntent(this.context), ACTION_MUTABILITY));
          int background = AppUtils.getWidgetBackground(skinType);
          boolean white;
          white = background == R.drawable.widget_bg_w || background == R.drawable.widget_bg_w_t;
          views.setInt(R.id.widget_layout, "setBackgroundResource", background);
          // The top bar gets the palette-derived tint computed before the layout was built.
          views.setInt(R.id.widget_top_layout, "setBackgroundColor", tintColor);
          views.setTextViewText(R.id.widget_tv_small_music_title, musicInfo.displayName);
          views.setTextViewText(R.id.widget_tv_small_music_artist, musicInfo.artist + " \u2022 " + musicInfo.album);
          views.setTextViewText(R.id.widget_tv_small_music_index, AppUtils.getPlaylistPosition());
          // Shows the bitmap whenever it exists and is not recycled, without consulting isUsable.
          if (iconBitmap != null && !iconBitmap.isRecycled()) {
            views.setImageViewBitmap(R.id.widget_iv_album_pic, iconBitmap);
          } else {
            views.setImageViewResource(R.id.widget_iv_album_pic, AppUtils.getDefaultAlbumIcon(skinType, background));
          }
          // Icons here are always requested with false, whatever background was chosen; white only
          // drives the empty-view colours below.
          views.setImageViewResource(R.id.btnPlay, AppUtils.getPlayPauseIcon(false));
          views.setImageViewResource(R.id.btnPrevious, AppUtils.getPreviousIcon(false));
          views.setImageViewResource(R.id.btnNext, AppUtils.getNextIcon(false));
          views.setImageViewResource(R.id.btnMode, AppUtils.getPlayModeIcon(false));
          views.setImageViewResource(R.id.btnFavourite, AppUtils.getFavouriteIcon(false, musicInfo.isPlaying()));
          views.setImageViewResource(R.id.btnSkin, AppUtils.getSkinSelector(false));
          // Rows are served by WidgetMusicService; writing the intent's own URI form into its data
          // makes intents that differ only in extras compare as different intents.
          Intent intent = new Intent(context, WidgetMusicService.class);
          intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
          intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                  appWidgetIds);
          // The adapter service intent carries the full id array under EXTRA_APPWIDGET_ID.
          views.setRemoteAdapter(R.id.widget_listview, intent);
          // Template for row clicks aimed at MusicPlayService, given a URI data form by the same
          // technique; rows supply the rest through fill-in intents.
          Intent playItemIntent = new Intent(context, MusicPlayService.class);
          playItemIntent.setData(Uri.parse(playItemIntent.toUri(Intent.URI_INTENT_SCHEME)));
          views.setPendingIntentTemplate(R.id.widget_listview, com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), playItemIntent, ACTION_MUTABILITY_M));
          // The platform shows widget_listview_empty in place of the list while the adapter has no
          // rows.
          views.setEmptyView(R.id.widget_listview, R.id.widget_listview_empty);
          // Empty-state text and image switch to dark variants on the white backgrounds.
          views.setTextColor(R.id.list_empty_text, white ? 0X80000000 : 0X80FFFFFF);
          views.setImageViewResource(R.id.image_empty, white ?
              R.drawable.widget_music_empty_image_black :
              R.drawable.widget_music_empty_image);
          try {
            // The views are replaced first, then the list's remote adapter is asked to reload its
            // data; if the update throws, the reload request is skipped as well.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_listview);
          } catch (final Exception e2) {
            boolean inCompanyInner = LogUtil.inCompany;
          }
      }
      break;

    }
  }
}
