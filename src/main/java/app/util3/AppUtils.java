/*
 * Static helpers for a media player app: subtitle-language preferences, HTTP fetching with
 * optional timeout cancellation, sharing and deleting media files, theme-tinted checkbox and
 * progress drawables, Kotlin coroutine plumbing, and playlist track-limit preferences. Most
 * methods stand alone. The track-limit group is linked: setTrackLimit writes two preference keys
 * that getTrackLimitTime and getTrackLimit read back, and appendRemainingTime and
 * appendLimitSuffix turn those values into strings. fetchHttpResponse builds its URL through
 * buildUrlWithParams and schedules a delayed task with TimeoutScheduler, which it cancels in its
 * finally block. Static fields hold process-wide state: a cached device check, a one-time
 * handler-hook guard, and a switch that turns off the compat drawable path after it fails.
 */
package app.util3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.media.session.DisplayCutoutHelper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.common.AppHelper;
import app.common.BaseSingleDbQuery;
import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.dialog.DeferredTask;
import app.dialog.effect.NewEffectDialog;
import app.file.operation.FileOperationTask;
import app.media.MediaStoreHelper;
import app.menu.ActionTask;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.playback3.PlaybackTask;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.ui.misc.MusicLoader;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.viewpager.MainThreadTask;

import audio.effect.AppContext;
import audio.effect.DynamicsSettings;
import audio.effect.EffectSettings;
import audio.effect.EqualizerSettings;

import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import app.util2.SoftInputRunnable;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.music.WelcomeActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.video.entity.DownloadFile;
import com.lb.country.Language;

import androidx.core.content.ContextCompat;

import config.SharedConfig;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobImpl;

import kotlin.coroutines.CoroutineContext;

import app.database.DatabaseHelper;

import download.BackgroundTask2;

import drawable.DrawableTint;

import events.TrackLimitEvent;

import functions.InitFunction;
import functions.SuspendFunction2;

import helper.HandlerCallbackWrapper;
import app.prefs.PreferenceEditor;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.Job;

import app.country.LanguageDatabase;

import androidx.core.content.res.ResourcesCompat;

import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ContextScope;

import kotlin.text.StringsKt;

import androidx.appcompat.view.ContextThemeWrapper;

import timeout.ScheduledTask;
import timeout.TimeoutScheduler;

import tree.OwnerNode;
import tree.TreeNode;

import app.image.MusicThemeProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import android.content.pm.PackageManager;

public abstract class AppUtils {
   public static final com.android.billingclient.api.a_2 STATE_NONE = new com.android.billingclient.api.a_2("NONE");
   public static final com.android.billingclient.api.a_2 STATE_PENDING = new com.android.billingclient.api.a_2("PENDING");
   public static int bufferSize = 8192;
   public static int defaultMode = 1;
   public static int initialWindowSize = 10;
   public static int listCapacity = 50;
   /**
    * Cached result of the Xiaomi OS check in isLegacyMiui. Null means not yet computed. It is
    * volatile so that the double-checked lock there sees a value written by another thread.
    */
   public static volatile Boolean miuiLegacyFlag = null;
   /**
    * Set by installHandlerHook only after the callback was actually replaced, so a failed attempt
    * is retried on the next call.
    */
   public static boolean mHookInstalled = false;
   public static boolean pendingFlag = false;
   public static int prefetchCount = 10;
   public static SharedConfig sharedConfig = null;
   public static int visibleItemCount = 10;
   /**
    * Cleared by getCompatDrawable after a NoClassDefFoundError, so every later call skips the
    * compat path and goes straight to ResourcesCompat.
    */
   public static volatile boolean useCompatDrawable = true;
   /**
    * Gates logException. It defaults to false, so nothing is logged until something sets it.
    */
   public static boolean logEnabled;

   /**
    * Parses the "subtitle_language" preference, stored as name,code pairs joined by ';'. For
    * example, "English,en;French,fr" gives two Language entries. An entry that does not split into
    * exactly two comma parts is skipped. If nothing survives, a single English entry is returned.
    * When nothing is saved at all, the device language is looked up instead.
    */
   public static ArrayList getSubtitleLanguages() {
      SharedPreferences prefs = PlayerPrefs.getInstance().prefs;
      Cursor cursor = null;
      String saved = prefs.getString("subtitle_language", null);
      if (TextUtils.isEmpty(saved)) {
         String code = null;
         try {
            // Any failure here leaves code null, and the lookup below then keeps the English
            // fallback unless a row matches.
            Locale locale = Locale.getDefault();
            code = locale.getLanguage().toLowerCase(locale);
         } catch (Exception e) {
         }

         LanguageDatabase registry = LanguageDatabase.getInstance(ActivityLifecycleTracker.getInstance().getApplication());
         Language language = new Language();
         language.name = "English";
         language.code = "en";
         // Looks up the display name of the device language, English is the fallback
         try {
            // Only the name column is read. If there is no row or the query throws, the language
            // stays the English default built above.
            cursor = ((DatabaseHelper) registry.helper).openDatabase()
                  .query("language", new String[]{"name"}, "code = ?", new String[]{code}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
               Language found = new Language();
               found.name = cursor.getString(0);
               found.code = code;
               language = found;
            }
         } catch (Exception e) {
         } finally {
            // Runs whether or not the query succeeded, so both the cursor and the helper's
            // database are released on every path.
            app.util2.AppUtils.closeCursor(cursor);
            ((DatabaseHelper) registry.helper).closeDatabase();
         }

         // The unsaved case always yields exactly one entry, either the device language or
         // English.
         return CommonUtils.newSingletonList(language);
      }

      ArrayList languages = new ArrayList();
      String[] entries = saved.split(";");
      int entryCount;
      if (entries == null) {
         entryCount = 0;
      } else {
         entryCount = entries.length;
      }

      if (entryCount > 0) {
         for (String entry : entries) {
            String[] parts = entry.split(",");
            int partCount;
            if (parts == null) {
               partCount = 0;
            } else {
               partCount = parts.length;
            }

            // Only well-formed pairs count. For example, "English" alone or "a,b,c" is dropped.
            if (partCount == 2) {
               Language language = new Language();
               language.name = parts[0];
               language.code = parts[1];
               languages.add(language);
            }
         }
      }

      // This guarantees callers never get an empty list, even when every saved entry was
      // malformed.
      if (languages.isEmpty()) {
         Language language = new Language();
         language.name = "English";
         language.code = "en";
         languages.add(language);
      }

      return languages;
   }

   /**
    * Reports an unhandled coroutine exception. It first offers the exception to each platform
    * CoroutineExceptionHandler, then always passes it to the current thread's uncaught-exception
    * handler, even if a platform handler dealt with it.
    */
   public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
      for (CoroutineExceptionHandler handler : CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers()) {
         try {
            handler.handleException(context, exception);
         } catch (Throwable handlerError) {
            Throwable reported;
            // When a handler throws something new, that error is wrapped and the original is
            // attached as suppressed, so both reach the uncaught handler. When a handler rethrows
            // the same exception, it is reported unchanged.
            if (exception != handlerError) {
               reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
               CommonUtils.addSuppressedException(reported, exception);
            } else {
               reported = exception;
            }

            Thread thread = Thread.currentThread();
            // This report happens once per failing handler, and the loop then goes on to the
            // remaining handlers.
            thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
         }
      }

      try {
         // Attaches the coroutine context as a suppressed diagnostic. Any error doing so is
         // ignored so that the final report below still runs.
         CommonUtils.addSuppressedException(exception, new DiagnosticCoroutineContextException(context));
      } catch (Throwable ignored) {
      }

      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
   }

   public static boolean isContentUri(Uri u) {
      return u != null && "content".equals(u.getScheme());
   }

   /**
    * True when either the safe password or the hide password is set. Compare hasSecurityQuestion,
    * which needs both its keys.
    */
   public static boolean hasLockPassword() {
      return !TextUtils.isEmpty(PlayerPrefs.getInstance().prefs.getString("key_safe_password", null))
            || !TextUtils.isEmpty(PlayerPrefs.getInstance().prefs.getString("key_hide_password", null));
   }

   /**
    * True only when both the question and the answer are non-empty.
    */
   public static boolean hasSecurityQuestion() {
      return !TextUtils.isEmpty(PlayerPrefs.getInstance().prefs.getString("key_security_question", null))
            && !TextUtils.isEmpty(PlayerPrefs.getInstance().prefs.getString("key_security_answer", null));
   }

   /**
    * Computes a luma value with weights 0.299, 0.587 and 0.114 and treats anything below 192 as
    * dark. Alpha is ignored. For example, pure red gives 255*0.299 = 76, which is dark. Mid grey
    * 128 gives 128, also dark. White gives 255, which is not dark.
    */
   public static boolean isDarkColor(int color) {
      float red = Color.red(color) * 0.299F;
      float redGreen = Color.green(color) * 0.587F + red;
      return (int) (Color.blue(color) * 0.114F + redGreen) < 192;
   }

   /**
    * Below Android Q this always returns false. From Q up, it reads the Xiaomi OS property once,
    * caches the result in miuiLegacyFlag, and returns the negation of that cached flag.
    */
   public static boolean isLegacyMiui() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         if (miuiLegacyFlag == null) {
            synchronized (AppUtils.class) {
               if (miuiLegacyFlag == null) {
                  // Written before the lookup, so a non-Xiaomi device, a reflection failure, or a
                  // version without the "OS" prefix all leave the flag false, and the method then
                  // returns true.
                  miuiLegacyFlag = false;
                  if (DensityUtils.isBrand("xiaomi")) {
                     try {
                        Class propertiesClass = Class.forName("android.os.SystemProperties");
                        String version = (String) propertiesClass.getDeclaredMethod("get", String.class).invoke(propertiesClass, "ro.mi.os.version.incremental");
                        // Takes the number between the "OS" prefix and the first dot. For example,
                        // "OS2.0.5" gives substring "2", so the flag becomes true and the method
                        // returns false. "OS3.0" gives 3, so the flag becomes false and the method
                        // returns true.
                        if (!TextUtils.isEmpty(version) && version.startsWith("OS")) {
                           int dotIndex = version.indexOf(".");
                           if (dotIndex > 0) {
                              miuiLegacyFlag = CommonUtils.parseIntOrDefault(0, version.substring(2, dotIndex)) < 3;
                           } else {
                              // A version with the "OS" prefix but no dot after it is treated like
                              // the low-number case.
                              miuiLegacyFlag = true;
                           }
                        }
                     } catch (Throwable e) {
                     }
                  }
               }
            }
         }

         return !miuiLegacyFlag;
      } else {
         return false;
      }
   }

   /**
    * Requires alpha of at least 38 and every RGB channel of at least 204. For example, 0xFFCCCCCC
    * qualifies because each channel is exactly 204.
    */
   public static boolean isNearWhite(int color) {
      return Color.alpha(color) >= 38 && Color.red(color) >= 204 && Color.green(color) >= 204 && Color.blue(color) >= 204;
   }

   /**
    * Performs a GET with the request's own connect and read timeouts and returns whatever
    * request.read produces from the open connection. Any exception yields null. The connection is
    * disconnected on every path.
    */
   public static Object executeHttpRequest(androidx.activity.result.HttpGetRequest request) {
      HttpURLConnection connection = null;
      Object result = null;
      try {
         String url = (String) request.url;
         connection = (HttpURLConnection) new URL(url).openConnection();
         connection.setRequestMethod("GET");
         connection.setConnectTimeout(request.connectTimeout);
         connection.setReadTimeout(request.readTimeout);
         connection.connect();
         result = request.read(connection);
      } catch (Exception e) {
      } finally {
         if (connection != null) {
            connection.disconnect();
         }
      }

      return result;
   }

   // Response code is -2 on socket errors and -3 on other failures
   public static AppContext fetchHttpResponse(String url, HashMap headers, HashMap params, long timeout) {
      AppContext response = new AppContext(11);
      HttpURLConnection connection = null;
      int timeoutId = 0;
      try {
         if (app.util2.AppUtils.isNetworkConnected(ActivityLifecycleTracker.getInstance().getApplication())) {
            String fullUrl = buildUrlWithParams(url, params);
            connection = (HttpURLConnection) new URL(fullUrl).openConnection();
            // Headers are applied before connect(). A null header map throws here and is reported
            // as -3.
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
               connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            // With a positive timeout, a MainThreadTask holding this connection is posted to the
            // scheduler's handler after that many milliseconds, under a fresh id. A timeout of 0
            // schedules nothing and relies only on the 30-second connect and read timeouts below.
            if (timeout > 0L) {
               TimeoutScheduler scheduler = TimeoutScheduler.getInstance();
               MainThreadTask task = new MainThreadTask(connection, 4);
               int id = scheduler.nextId.incrementAndGet();
               Handler handler = scheduler.getHandler();
               handler.sendMessageDelayed(handler.obtainMessage(id, new ScheduledTask(task)), timeout);
               timeoutId = id;
            }

            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.connect();
            // The assignment inside the condition records the status code before it is compared.
            if ((response.index = connection.getResponseCode()) == 200) {
               response.payload = CommonUtils.readStreamText(connection.getInputStream(), connection.getContentEncoding());
            }
         }
      } catch (SocketTimeoutException | SocketException e) {
         response.index = -2;
      } catch (Exception e) {
         // If the status was already 200 and only reading the body failed, index stays 200 with
         // payload left unset, so callers must check payload as well.
         if (response.index != 200) {
            response.index = -3;
         }
      } finally {
         // An id of 0 means no task was scheduled. Otherwise the pending task is removed so it
         // cannot fire after the request finished.
         if (timeoutId != 0) {
            TimeoutScheduler.getInstance().cancel(timeoutId);
         }

         CommonUtils.disconnectQuietly(connection);
      }

      return response;
   }

   /**
    * Finds the _data column of an external audio row whose display name and byte size both match.
    * The size is passed as a string argument. Returns the first match, or null when there is no
    * match or the query fails. The cursor is closed on every path.
    */
   public static String findAudioPathByNameAndSize(Context context, String displayName, long size) {
      Cursor cursor = null;
      try {
         cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"},
               "_display_name=? and _size = ?", new String[]{displayName, String.valueOf(size)}, null);
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         app.util2.AppUtils.closeCursor(cursor);
      }

      return null;
   }

   /**
    * Compares the title field of the list's first item with item's title using TextUtils.equals,
    * which treats two nulls as equal. When list is null or empty, the list returned by
    * com.bumptech.glide.e_2.d0 for a MediaSet with id -2 is used instead. Returns false if that
    * list is empty too.
    */
   public static boolean isSameAsFirstPath(List list, MediaItem item) {
      List items;
      if (CommonUtils.isEmptyCollection(list)) {
         items = com.bumptech.glide.e_2.d0(1, new MediaSet(-2), false);
      } else {
         items = list;
      }

      return CommonUtils.isEmptyCollection(items) ? false : TextUtils.equals(((MediaItem) items.get(0)).title, item.title);
   }

   /**
    * Posts a SoftInputRunnable after 400 ms. It goes on the EditText itself when one is given,
    * otherwise through MultiTargetHandler. The delay lets the view attach and gain focus before
    * input is requested.
    */
   public static void showKeyboard(Context context, EditText editText) {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (editText != null) {
         editText.postDelayed(new SoftInputRunnable(editText, imm), 400L);
      } else {
         MultiTargetHandler.getInstance().postDelayed2(new SoftInputRunnable(imm, editText), 400L);
      }
   }

   /**
    * Returns the ThemeManager held by the node's owner when the owner is an OwnerNode with a
    * non-null manager. Otherwise it builds a new manager around a MusicThemeProvider. That manager
    * is not stored back on the owner, so such calls get a fresh instance each time.
    */
   public static ThemeManager getOrCreateSource(TreeNode node) {
      TreeNode owner = node.getOwner();
      OwnerNode ownerNode = owner instanceof OwnerNode ? (OwnerNode) owner : null;
      ThemeManager manager;
      if (ownerNode != null) {
         manager = ownerNode.themeManager;
         if (manager != null) {
            return manager;
         }
      }

      manager = new ThemeManager(new MusicThemeProvider());
      return manager;
   }

   /**
    * Maps option to a time window in milliseconds: 0 is 86400000 (24 hours), 1 is 7 days, 2 is 30
    * days, 3 is 90 days, 4 is 180 days, 5 is 360 days, 6 is -1, and any other value is 0. Zero
    * selects count mode, where trackLimit is also stored.
    */
   public static void setTrackLimit(int option, int trackLimit) {
      long limitTime;
      switch (option) {
      case 0:
         limitTime = 86400000L;
         break;
      case 1:
         limitTime = 604800000L;
         break;
      case 2:
         limitTime = 2592000000L;
         break;
      case 3:
         limitTime = 7776000000L;
         break;
      case 4:
         limitTime = 15552000000L;
         break;
      case 5:
         limitTime = 31104000000L;
         break;
      case 6:
         limitTime = -1L;
         break;
      default:
         limitTime = 0L;
      }

      HashMap values = new HashMap();
      values.put("playlist_track_limit_time", limitTime);
      // In time mode the old count stays in preferences, but getTrackLimit ignores it while the
      // stored time is non-zero.
      if (limitTime == 0L) {
         values.put("preference_playlist_track_limit", trackLimit);
      }

      PreferenceHelper.getInstance().putAll(values);
      // Once preferences are written, the player reports its status and dispatches a
      // TrackLimitEvent so that listeners can react to the new limit.
      PlayerManager.getInstance();
      PlayerManager.reportStatus();
      PlayerManager.getInstance().dispatchCustomEvent(new TrackLimitEvent());
   }

   /**
    * Builds a two-state image. Selected and enabled shows the accent-tinted background with the
    * check mark on top. Any other state shows the unchecked icon. That icon is chosen by whether
    * ThemeManager's current theme is light, not by the theme argument. The view must be an
    * ImageView or the cast below throws.
    */
   public static void applyCheckBoxDrawable(Theme theme, View view) {
      Drawable unchecked;
      if (ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
         unchecked = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_none);
      } else {
         unchecked = ColorMath.getDrawable(view.getContext(), R.drawable.vector_video_folder_unchecked);
      }

      Drawable background = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
      if (background != null) {
         DrawableTint.setTintList(background, ColorStateList.valueOf(theme.getAccentColor()));
      }

      Drawable checkMark = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked);
      LayerDrawable checked = new LayerDrawable(new Drawable[]{background, checkMark});
      StateListDrawable states = new StateListDrawable();
      // The selected state is added first because StateListDrawable uses the first entry whose
      // state set matches.
      states.addState(BaseSingleDbQuery.stateSelectedEnabled, checked);
      states.addState(BaseSingleDbQuery.emptyStateSet, unchecked);
      ((ImageView) view).setImageDrawable(states);
   }

   /**
    * On Android P and above, this sets the cutout mode through DisplayCutoutHelper and writes the
    * attributes back so the window applies them. On O and O_MR1 Huawei devices, it calls the
    * vendor LayoutParamsEx.addHwFlags through reflection instead. Any failure there is only
    * logged.
    */
   public static void applyNotchFlags(Activity activity) {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= Build.VERSION_CODES.P) {
         Window window = activity.getWindow();
         if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayCutoutHelper.layoutInShortEdges(attributes);
            window.setAttributes(attributes);
         }
      } else if (sdk >= Build.VERSION_CODES.O && DensityUtils.isBrand("huawei")) {
         Window window = activity.getWindow();
         if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();

            try {
               Class<?> layoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx");
               Object params = layoutParamsEx.getConstructor(WindowManager.LayoutParams.class).newInstance(attributes);
               layoutParamsEx.getMethod("addHwFlags", int.class).invoke(params, 65536);
            } catch (Exception e) {
               Log.e("test", "other Exception");
            }
         }
      }

   }

   /**
    * When a positive limit time is stored, returns the result of b_2.p(prefix) followed by the
    * cutoff timestamp, which is now minus the window. For example, option 0 gives a time 86400000
    * ms ago. Count mode (0) and the -1 option both return fallback.
    */
   public static String appendRemainingTime(String prefix, String fallback) {
      long limitTime = getTrackLimitTime();
      if (limitTime > 0L) {
         return android.support.v4.media.b_2.p(prefix).append(System.currentTimeMillis() - limitTime).toString();
      } else {
         return fallback;
      }
   }

   /**
    * Acts only on the "videoCheckBox" tag. The unchecked icon is tinted black when
    * theme.isAlternate() is true and white otherwise. The selected layer is built the same way as
    * in applyCheckBoxDrawable. Views with any other tag are left untouched.
    */
   public static void applyVideoCheckBox(Theme theme, Object tag, View view) {
      if ("videoCheckBox".equals(tag)) {
         Drawable unchecked = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_none);
         if (unchecked != null) {
            int tint;
            if (theme.isAlternate()) {
               tint = Color.BLACK;
            } else {
               tint = Color.WHITE;
            }

            DrawableTint.setTint(unchecked, tint);
         }

         Drawable background = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
         if (background != null) {
            DrawableTint.setTintList(background, ColorStateList.valueOf(theme.getAccentColor()));
         }

         Drawable checkMark = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked);
         LayerDrawable checked = new LayerDrawable(new Drawable[]{background, checkMark});
         StateListDrawable states = new StateListDrawable();
         states.addState(BaseSingleDbQuery.stateSelectedEnabled, checked);
         states.addState(BaseSingleDbQuery.emptyStateSet, unchecked);
         ((ImageView) view).setImageDrawable(states);
      }
   }

   /**
    * Handles two tags. For "videoCheckBox", b_2.w() picks which unchecked resource is used.
    * "titleCheckBox" always uses vector_checked_none. Both get the accent-tinted selected layer,
    * and other tags are a no-op.
    */
   public static void applyCheckBoxState(Theme theme, Object tag, View view) {
      if ("videoCheckBox".equals(tag)) {
         int uncheckedRes;
         if (android.support.v4.media.b_2.w()) {
            uncheckedRes = R.drawable.vector_video_folder_unchecked;
         } else {
            uncheckedRes = R.drawable.vector_checked_none;
         }

         Drawable unchecked = ColorMath.getDrawable(view.getContext(), uncheckedRes);
         Drawable background = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
         if (background != null) {
            DrawableTint.setTintList(background, ColorStateList.valueOf(theme.getAccentColor()));
         }

         Drawable checkMark = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked);
         LayerDrawable checked = new LayerDrawable(new Drawable[]{background, checkMark});
         StateListDrawable states = new StateListDrawable();
         states.addState(BaseSingleDbQuery.stateSelectedEnabled, checked);
         states.addState(BaseSingleDbQuery.emptyStateSet, unchecked);
         ((ImageView) view).setImageDrawable(states);
      } else if ("titleCheckBox".equals(tag)) {
         Drawable unchecked = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_none);
         Drawable background = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
         if (background != null) {
            DrawableTint.setTintList(background, ColorStateList.valueOf(theme.getAccentColor()));
         }

         Drawable checkMark = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked);
         LayerDrawable checked = new LayerDrawable(new Drawable[]{background, checkMark});
         StateListDrawable states = new StateListDrawable();
         states.addState(BaseSingleDbQuery.stateSelectedEnabled, checked);
         states.addState(BaseSingleDbQuery.emptyStateSet, unchecked);
         ((ImageView) view).setImageDrawable(states);
      }

   }

   public static void shareMediaItem(Context context, MediaItem item) {
      if (item != null && !TextUtils.isEmpty(item.title)) {
         try {
            Intent intent = new Intent("android.intent.action.SEND");
            Uri uri;
            if (AppHelper.isNougatOrLater()) {
               uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), new File(item.title));
            } else {
               uri = null;
            }

            intent.putExtra("android.intent.extra.STREAM", uri == null ? Uri.fromFile(new File(item.title)) : uri);
            intent.setType(item.isMusic() ? "audio/*" : "video/*");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.dlg_share_music)));
         } catch (Exception e) {
            app.thread.CommonUtils.showToastResId(R.string.share_failed, context);
            e.printStackTrace();
         }
      }

   }

   public static void shareItemsViaChooser(Context context, List items) {
      try {
         Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
         ArrayList uris = new ArrayList();
         Iterator iterator = items.iterator();
         boolean audioOnly = true;

         while (iterator.hasNext()) {
            MediaItem item = (MediaItem) iterator.next();
            if (audioOnly && item.isVideo()) {
               audioOnly = false;
            }

            Uri uri;
            if (AppHelper.isNougatOrLater()) {
               uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), new File(item.title));
            } else {
               uri = null;
            }

            if (uri == null) {
               uri = Uri.fromFile(new File(item.title));
            }

            uris.add(uri);
            // Stops at 9 URIs. For example, with 12 items only the first 9 are shared, and only
            // those 9 affect the MIME type.
            if (uris.size() >= 9) {
               break;
            }
         }

         intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
         String type;
         if (audioOnly) {
            type = "audio/*";
         } else {
            type = "video/*";
         }

         intent.setType(type);
         context.startActivity(Intent.createChooser(intent, context.getString(R.string.dlg_share_music)));
      } catch (Exception e) {
         app.thread.CommonUtils.showToastResId(R.string.share_failed, context);
         e.printStackTrace();
      }

   }

   /**
    * Same as shareItemsViaChooser, but it has no cap on the number of items and uses the activity
    * as the context.
    */
   public static void shareItemsFromActivity(BActivity activity, List items) {
      try {
         Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
         ArrayList uris = new ArrayList();
         Iterator iterator = items.iterator();
         boolean audioOnly = true;

         while (iterator.hasNext()) {
            MediaItem item = (MediaItem) iterator.next();
            if (audioOnly && item.isVideo()) {
               audioOnly = false;
            }

            Uri uri;
            if (AppHelper.isNougatOrLater()) {
               uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_name), new File(item.title));
            } else {
               uri = null;
            }

            if (uri == null) {
               uri = Uri.fromFile(new File(item.title));
            }

            uris.add(uri);
         }

         intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
         String type;
         if (audioOnly) {
            type = "audio/*";
         } else {
            type = "video/*";
         }

         intent.setType(type);
         activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dlg_share_music)));
      } catch (Exception e) {
         app.thread.CommonUtils.showToastResId(R.string.share_failed, activity);
         e.printStackTrace();
      }

   }

   /**
    * Runs block at once on the caller's thread, with receiver as its receiver and coroutine as its
    * continuation, then tries to complete coroutine with the result. Any throwable from the block
    * becomes a CompletedExceptionally result instead of escaping directly.
    */
   public static final Object runSuspendBlock(ScopeCoroutine coroutine, ScopeCoroutine receiver, SuspendFunction2 block) {
      Object result;
      try {
         // Blocks that are not compiled suspend lambdas go through
         // DensityUtils.startUninterceptedOrReturn. Compiled ones are invoked directly after
         // checking that they take two arguments.
         if (!(block instanceof BaseContinuationImpl)) {
            result = DensityUtils.startUninterceptedOrReturn(receiver, coroutine, block);
         } else {
            CommonUtils.checkFunctionArity(2, block);
            result = block.invoke(receiver, coroutine);
         }
      } catch (Throwable e) {
         result = new CompletedExceptionally(e, false);
      }

      Object outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A suspended block returns the COROUTINE_SUSPENDED marker unchanged, and completion happens
      // later when it resumes.
      if (result != outcome) {
         Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
         // When the coroutine must still wait for children, the suspended marker is returned. An
         // exceptional final state is rethrown unchecked. Any other state is unwrapped into the
         // return value.
         if (state != AppHelper.completingWaitingChildrenState) {
            if (state instanceof CompletedExceptionally) {
               throw sneakyThrow(((CompletedExceptionally) state).cause);
            }

            outcome = AppHelper.unwrapCause(state);
         }
      }

      return outcome;
   }

   // Strips leading whitespace and the '|' margin from every line
   public static String trimMargin(String text) {
      DensityUtils.checkNotNullParameter(text, "<this>");
      if (StringsKt.isBlank("|")) {
         throw new IllegalArgumentException("marginPrefix must be non-blank string.");
      }

      List lines = SequencesKt.toList(StringsKt.lineSequence(text));
      int length = text.length();
      int capacity = lines.size() * 0 + length;
      int lastIndex = CommonUtils.lastIndex(lines);
      ArrayList result = new ArrayList();
      Iterator iterator = lines.iterator();

      int index = 0;
      while (iterator.hasNext()) {
         Object element = iterator.next();
         int nextIndex = index + 1;
         // index only goes negative after int overflow, which would need more than
         // Integer.MAX_VALUE lines.
         if (index < 0) {
            throw new ArithmeticException("Index overflow has happened.");
         }

         String line = (String) element;
         String stripped = null;
         // Only a blank first or last line reaches the else branch, and setting line to null there
         // drops it from the result.
         if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
            int lineLength = line.length();
            int firstNonWhitespace = 0;
            while (true) {
               if (firstNonWhitespace >= lineLength) {
                  firstNonWhitespace = -1;
                  break;
               }

               if (!CommonUtils.isWhitespace(line.charAt(firstNonWhitespace))) {
                  break;
               }

               firstNonWhitespace++;
            }

            if (firstNonWhitespace != -1 && StringsKt.startsWith(line, "|", firstNonWhitespace, false)) {
               stripped = line.substring(firstNonWhitespace + 1);
               DensityUtils.checkNotNullExpressionValue(stripped, "substring(...)");
            }

            if (stripped != null) {
               line = stripped;
            }
         } else {
            line = stripped;
         }

         if (line != null) {
            result.add(line);
         }

         index = nextIndex;
      }

      StringBuilder builder = new StringBuilder(capacity);
      // Uses "\n" as the separator, with no prefix or suffix. A limit of -1 means nothing is
      // truncated.
      CollectionsKt.joinTo(result, builder, "\n", "", "", -1, "...", null);
      return builder.toString();
   }

   // Wraps the callback of ActivityThread's main handler
   public static void installHandlerHook() {
      if (!mHookInstalled) {
         boolean installed = false;
         try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Class[] noParams = new Class[0];
            Field callbackField = null;
            Method currentMethod;
            try {
               currentMethod = activityThreadClass.getMethod("currentActivityThread", noParams);
               currentMethod.setAccessible(true);
            } catch (Exception e) {
               currentMethod = null;
            }

            if (currentMethod != null) {
               currentMethod.setAccessible(true);
               // currentActivityThread is static, so the receiver passed to invoke is ignored.
               Object activityThread = currentMethod.invoke(activityThreadClass);
               if (activityThread != null) {
                  Object mainHandler;
                  try {
                     Field handlerField = activityThread.getClass().getDeclaredField("mH");
                     handlerField.setAccessible(true);
                     mainHandler = handlerField.get(activityThread);
                  } catch (Exception e) {
                     mainHandler = null;
                  }

                  Handler handler = (Handler) mainHandler;
                  if (handler != null) {
                     Class<?> handlerClass = Class.forName("android.os.Handler");
                     try {
                        Field declaredField = handlerClass.getDeclaredField("mCallback");
                        declaredField.setAccessible(true);
                        callbackField = declaredField;
                     } catch (Exception e) {
                     }

                     if (callbackField != null) {
                        callbackField.setAccessible(true);
                        callbackField.set(handler, new HandlerCallbackWrapper((Handler.Callback) callbackField.get(handler)));
                        installed = true;
                     }
                  }
               }
            }
         } catch (Exception e) {
         }

         mHookInstalled = installed;
      }
   }

   /**
    * A context without a Job gets a new parentless JobImpl, so the scope has a Job that all its
    * children attach to. A context that already has a Job is used unchanged.
    */
   public static final ContextScope newCoroutineScope(CoroutineContext context) {
      return new ContextScope(context.get(Job.Key) == null ? context.plus(new JobImpl(null)) : context);
   }

   public static void playNetworkUrl(Context context, String url, boolean save) {
      if (url == null ? false : Pattern.matches(" *(http|https|ftp|file)://.+", url)) {
         MediaItem item = new MediaItem();
         item.mediaId = -7;
         item.playCount = 2;
         item.title = url;
         item.mediaType = 1;
         item.duration = System.currentTimeMillis();
         // The PlaybackTask is queued on the IO executor before the playability check, so it runs
         // even when the toast path is taken.
         app.schedule.AppHelper.getIoExecutor().execute(new PlaybackTask(url, item, 15));
         item.displayName = FileUtils.getFileName(url, false);
         if (PlaylistUtils.singleItemList(item).isEmpty()) {
            app.thread.CommonUtils.showToastResId(R.string.list_is_empty, context);
         } else {
            // The video screen is opened before the queue is filled, and the DeferredTask runs
            // only after the item has been inserted.
            VideoPlayActivity.launch(context);
            PlaybackController.getInstance().switchPlayerType(AppContext.of(null), true);
            PlaybackController.getInstance().insertQueue(0, 1, PlaylistUtils.singleItemList(item));
            app.schedule.AppHelper.getIoExecutor().execute(new DeferredTask(item, 20));
         }

         // Saving is independent of playback, so it also happens when the list turned out empty.
         if (save) {
            app.schedule.AppHelper.getSingleExecutor().execute(new BackgroundTask2(item, 0));
         }
      } else {
         app.thread.CommonUtils.showToastResId(R.string.dialog_network_input_tips, context);
      }

   }

   /**
    * A transform, when given, always wins. Otherwise, CharSequence and null are appended as they
    * are, and a null element appends the text "null". A Character is appended as a single char,
    * and anything else through toString().
    */
   public static final void appendElement(StringBuilder builder, Object element, InitFunction transform) throws IOException {
      if (transform != null) {
         builder.append((CharSequence) transform.invoke(element));
      } else if (element == null ? true : element instanceof CharSequence) {
         builder.append((CharSequence) element);
      } else if (element instanceof Character) {
         builder.append(((Character) element).charValue());
      } else {
         builder.append((CharSequence) element.toString());
      }
   }

   /**
    * Runs only when external storage reports "mounted", but writes TempList.txt into the app's
    * internal files directory, replacing any earlier content. Errors are printed, not thrown.
    */
   public static void writeTempListFile(Context context, String content) {
      if ("mounted".equals(Environment.getExternalStorageState())) {
         File file = new File(context.getFilesDir(), "TempList.txt");
         try (FileOutputStream stream = new FileOutputStream(file, false)) {
            OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
            writer.write(content);
            // The writer itself is never closed, so this flush is what pushes its buffered UTF-8
            // bytes into the stream before try-with-resources closes it.
            writer.flush();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Appends " limit N" only for a positive count. For example, with a count of 100, "select *
    * from t" becomes "select * from t limit 100". A count of 0 or -1, or time mode, leaves the
    * query unchanged.
    */
   public static String appendLimitSuffix(String query) {
      int limit = getTrackLimit();
      if (limit > 0) {
         StringBuilder builder = new StringBuilder();
         builder.append(query);
         builder.append(" limit ");
         builder.append(limit);
         return builder.toString();
      } else {
         return query;
      }
   }

   /**
    * Spreads the colors evenly over [0, 1] and blends the two neighbours of fraction linearly per
    * channel. For example, with 3 colors and fraction 0.75, step is 0.5, index is 1 and local is
    * 0.5, which gives halfway between colors[1] and colors[2]. The result is always opaque. A
    * fraction of 1 or more returns the last color.
    */
   public static int interpolateColor(int[] colors, float fraction) {
      int lastIndex = colors.length - 1;
      float step = 1.0F / (float) lastIndex;
      // With a single color, step is infinite and index is 0, which equals lastIndex, so colors[0]
      // is returned.
      int index = (int) (fraction / step);
      if (index < 0) {
         return colors[0];
      } else if (index >= lastIndex) {
         return colors[lastIndex];
      } else {
         float local = (fraction - (float) index * step) / step;
         int start = colors[index];
         int end = colors[index + 1];
         int startRed = Color.red(start);
         int red = (int) ((float) (Color.red(end) - startRed) * local + (float) startRed);
         int startGreen = Color.green(start);
         int green = (int) ((float) (Color.green(end) - startGreen) * local + (float) startGreen);
         int startBlue = Color.blue(start);
         return Color.rgb(red, green, (int) ((float) (Color.blue(end) - startBlue) * local + (float) startBlue));
      }
   }

   /**
    * Returns false below API 34, with all-files access, or when getMediaPermissions requests
    * nothing. Otherwise it checks the listed permissions and stops at the first one that is not
    * granted.
    */
   public static boolean needsMediaPermission(Context context) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         return false;
      }

      if (Environment.isExternalStorageManager()) {
         return false;
      }

      String[] permissions = getMediaPermissions();
      if (permissions == null) {
         return false;
      }

      boolean allGranted = true;
      for (String permission : permissions) {
         if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
         }
      }

      // True only when a requested media permission is missing but partial access
      // (READ_MEDIA_VISUAL_USER_SELECTED) is granted, on API 34+ without all-files access.
      return !allGranted && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * Hides the keyboard using the view's window token. With a null view it uses the activity's
    * content view instead. A non-Activity context with a null view does nothing.
    */
   public static void hideKeyboard(Context context, View view) {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (view != null) {
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      } else if (context instanceof Activity) {
         View rootView = ((Activity) context).findViewById(android.R.id.content);
         if (rootView != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
         }
      }
   }

   /**
    * Mode 1 gives DynamicsSettings on API 34 and above, and EqualizerSettings(0) on Q to 33. Every
    * other mode, and mode 1 below Q, gets EqualizerSettings(1).
    */
   public static EffectSettings createPlaybackHelper(int mode) {
      if (mode == 1) {
         int sdk = Build.VERSION.SDK_INT;
         if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new DynamicsSettings();
         }

         if (sdk >= Build.VERSION_CODES.Q) {
            return new EqualizerSettings(0);
         }
      }

      return new EqualizerSettings(1);
   }

   /**
    * Builds a left-to-right gradient with a 16 px corner radius. When c_2.Y(app) is true, the
    * colors go into a new reversed array, so the caller's array stays untouched. For example, [A,
    * B, C] becomes [C, B, A].
    */
   public static GradientDrawable createGradientDrawable(Application app, int[] colors) {
      int[] orderedColors = colors;
      if (com.bumptech.glide.c_2.Y(app)) {
         orderedColors = new int[colors.length];

         for (int i = 0; i < colors.length; i++) {
            orderedColors[i] = colors[colors.length - 1 - i];
         }
      }

      GradientDrawable gd = new GradientDrawable();
      gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
      gd.setColors(orderedColors);
      gd.setCornerRadius(16.0F);
      return gd;
   }

   /**
    * Both layers are solid rounded rectangles. The progress layer is clipped vertically from the
    * bottom, so as the level rises from 0 to 10000 the fill grows upward.
    */
   public static LayerDrawable createProgressDrawable(int backgroundColor, int progressColor, int radius) {
      GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor, backgroundColor});
      float cornerRadius = (float) radius;
      background.setCornerRadius(cornerRadius);
      GradientDrawable progress = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{progressColor, progressColor});
      progress.setCornerRadius(cornerRadius);
      ClipDrawable clip = new ClipDrawable(progress, Gravity.BOTTOM, ClipDrawable.VERTICAL);
      LayerDrawable layers = new LayerDrawable(new Drawable[]{background, clip});
      // These ids let a ProgressBar find its background and progress layers inside the
      // LayerDrawable.
      layers.setId(0, android.R.id.background);
      layers.setId(1, android.R.id.progress);
      return layers;
   }

   /**
    * A missing path returns false and a plain file goes to deleteFile. For a directory, the paths
    * come from MediaStoreHelper's bucket lookup, not from a directory listing. Returns true when
    * at least one file was deleted.
    */
   public static boolean deleteFilesCancellable(String path, FileOperationTask task) {
      File file = new File(path);
      if (!file.exists()) {
         return false;
      } else if (!file.isDirectory()) {
         return deleteFile(path);
      } else {
         ArrayList paths = MediaStoreHelper.getInstance().getFilePathsInBucket(path);
         if (paths.isEmpty()) {
            return false;
         } else {
            int deletedCount = 0;
            Iterator iterator = paths.iterator();

            while (iterator.hasNext()) {
               String filePath = (String) iterator.next();
               // Cancellation is checked before each file. It returns false even if some files
               // were already deleted.
               if (FileOperationTask.checkCancelled(task)) {
                  return false;
               }

               if (deleteFile(filePath)) {
                  deletedCount++;
               }
            }

            return deletedCount > 0;
         }
      }
   }

   /**
    * Deletes one file and then removes its parent directory if the parent is now empty. The result
    * reflects only the file itself, not the parent. An empty path or a missing file returns false.
    */
   public static boolean deleteFile(String path) {
      if (TextUtils.isEmpty(path)) {
         return false;
      } else {
         File file = new File(path);
         if (file.exists()) {
            try {
               if (file.delete()) {
                  try {
                     File parent = new File(file.getParent());
                     if (parent.exists()) {
                        File[] files = parent.listFiles();
                        // A null listing, as for an unreadable directory, is treated like an empty
                        // one, so the parent delete is still attempted.
                        if (files == null || files.length == 0) {
                           parent.delete();
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  return true;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         return false;
      }
   }

   /**
    * Uses the same URL check as playNetworkUrl. DownloadFile keeps the original url, but
    * downloadUrl is upgraded from http to https. The download then runs as an ActionTask on the IO
    * executor.
    */
   public static void downloadFromUrl(BaseActivity activity, String url) {
      if (!(url != null ? Pattern.matches(" *(http|https|ftp|file)://.+", url) : false)) {
         app.thread.CommonUtils.showToastResId(R.string.dialog_network_input_tips, activity);
      } else {
         DownloadFile file = new DownloadFile();
         file.url = url;
         String requestUrl = url;
         if ("http".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            requestUrl = url.replaceFirst("(?i)^http://", "https://").replaceFirst("(?i)^http:", "https:");
         }

         file.downloadUrl = requestUrl;
         String fileName = url.substring(url.lastIndexOf("/"));
         file.path = MusicLoader.getDownloadDirectory() + fileName;
         file.downloadDate = System.currentTimeMillis();
         file.downloadState = 1;
         app.schedule.AppHelper.getIoExecutor().execute(new ActionTask(url, activity, file, 2));
      }

   }

   /**
    * The dialog receives a new Effect filled by copyFrom, not the instance EffectManager holds, so
    * edits in the dialog do not touch the current effect.
    */
   public static void showEffectDialog(BActivity activity) {
      Effect current = ((EffectManager) EffectController.getInstance().data).currentEffect;
      Effect effect = new Effect();
      effect.copyFrom(current);

      NewEffectDialog dialog = new NewEffectDialog();
      Bundle bundle = new Bundle();
      bundle.putParcelable("data", effect);
      dialog.setArguments(bundle);
      dialog.show(activity.getSupportFragmentManager(), null);
   }

   public static void logException(String tag, Exception e) {
      if (logEnabled) {
         Log.e(tag, app.util2.AppUtils.getStackTraceText(e));
      }

   }

   /**
    * Lists HEVC decoder levels from MediaCodecList.ALL_CODECS. Encoders are skipped, and so are
    * aliases on Q and above, which would otherwise repeat a decoder. Each level is reported by the
    * name of the first public int field in CodecProfileLevel that contains "HEVC" and has the same
    * value, or as its number when no field matches.
    */
   public static JSONArray getHevcLevels() {
      HashSet levels = new HashSet();

      for (MediaCodecInfo info : new MediaCodecList(1).getCodecInfos()) {
         if (!info.isEncoder() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !info.isAlias())) {
            for (String type : info.getSupportedTypes()) {
               if (type.equals("video/hevc")) {
                  MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType("video/hevc");
                  if (capabilities != null) {
                     for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
                        int level = profileLevel.level;
                        String levelName = String.valueOf(level);

                        for (Field field : MediaCodecInfo.CodecProfileLevel.class.getFields()) {
                           String name = field.getName();
                           if (field.getType() == int.class && name.contains("HEVC")) {
                              try {
                                 if (field.getInt(null) == level) {
                                    levelName = name;
                                    break;
                                 }
                              } catch (IllegalAccessException e) {
                              }
                           }
                        }

                        // The HashSet merges duplicates across decoders, so the resulting
                        // JSONArray has no fixed order.
                        levels.add(levelName);
                     }
                  }
               }
            }
         }
      }

      JSONArray array = new JSONArray();
      Iterator iterator = levels.iterator();

      while (iterator.hasNext()) {
         array.put(iterator.next());
      }

      return array;
   }

   /**
    * Splits value into thousands and hundredths. For example, 12345 gives 12 and 34, and these are
    * passed to b_2.l with ".". For 1050 the fraction is 5, so ".0" is passed to keep two digits.
    */
   public static String formatScaled(int value) {
      int whole = value / 1000;
      int fraction = value % 1000 / 10;
      return android.support.v4.media.b_2.l(new StringBuilder().append(whole), fraction < 10 ? ".0" : ".", fraction);
   }

   /**
    * Appends the keys raw and the values URL-encoded as UTF-8, where a space becomes '+'. Pairs
    * follow HashMap iteration order. For example, {q: "a b"} gives url?q=a+b. An empty map leaves
    * a trailing '?'.
    */
   public static String buildUrlWithParams(String url, HashMap params) throws UnsupportedEncodingException {
      StringBuilder sb = com.google.android.gms.ads.internal.util.client.a_2.builderOf(url, "?");
      int i = 0;

      for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
         if (i > 0) {
            sb.append("&");
         }

         sb.append((String) entry.getKey());
         sb.append("=");
         sb.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
         i++;
      }

      return sb.toString();
   }

   /**
    * Only media sets with id 1, -2 or -11 get a title; all others return "". If c_2.V(activity) is
    * true, the name follows the clear text directly. Otherwise it follows a space with its first
    * letter capitalised and the rest in lower case, so "FAVORITES" becomes "Favorites". A null
    * name is appended as "null".
    */
   public static String getClearTitle(BActivity activity, MediaSet mediaSet) {
      int id = mediaSet.mediaSetId;
      if (id != 1 && id != -2 && id != -11) {
         return "";
      } else {
         String clearStr = activity.getString(R.string.clear);
         if (com.bumptech.glide.c_2.V(activity)) {
            return android.support.v4.media.b_2.p(clearStr).append(mediaSet.name).toString();
         } else {
            StringBuilder sb = com.google.android.gms.ads.internal.util.client.a_2.builderOf(clearStr, " ");
            String name = mediaSet.name;
            int length;
            if (name == null) {
               length = 0;
            } else {
               length = name.length();
            }

            if (length != 0) {
               if (length == 1) {
                  name = name.toUpperCase();
               } else {
                  name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
               }
            }

            return sb.append(name).toString();
         }
      }
   }

   /**
    * Colours only the first match of filter within the lower-cased target, using flag 33, which is
    * SPAN_EXCLUSIVE_EXCLUSIVE. For example, "Hello" with "ll" colours [2, 4). A null target or a
    * blank filter returns the target unchanged.
    */
   public static CharSequence highlightMatch(int color, String target, String filter) {
      if (target != null && !CommonUtils.isBlank(filter)) {
         int index = target.toLowerCase().indexOf(filter);
         if (index < 0) {
            return target;
         } else {
            int end = filter.length();
            SpannableStringBuilder spannable = new SpannableStringBuilder(target);
            spannable.setSpan(new ForegroundColorSpan(color), index, end + index, 33);
            return spannable;
         }
      } else {
         return target;
      }
   }

   /**
    * When compat loading is enabled, it first tries ColorMath with a theme-wrapped context. An
    * IllegalStateException for a resource context from another package falls back to
    * ContextCompat. The same exception within this package is rethrown. A missing resource, or
    * compat being disabled, falls through to ResourcesCompat using the given theme or resContext's
    * theme.
    */
   public static Drawable getCompatDrawable(Context context, Context resContext, int drawableId, Resources.Theme theme) {
      try {
         if (useCompatDrawable) {
            Context compatContext = theme != null ? new ContextThemeWrapper(resContext, theme) : resContext;
            return ColorMath.getDrawable(compatContext, drawableId);
         }
      } catch (NoClassDefFoundError e) {
         // This disables the compat path for the rest of the process.
         useCompatDrawable = false;
      } catch (IllegalStateException ex) {
         if (!context.getPackageName().equals(resContext.getPackageName())) {
            return ContextCompat.getDrawable(resContext, drawableId);
         }

         throw ex;
      } catch (Resources.NotFoundException ignored) {
      }

      Resources.Theme safeTheme = theme;
      if (theme == null) {
         safeTheme = resContext.getTheme();
      }

      return ResourcesCompat.getDrawable(resContext.getResources(), drawableId, safeTheme);
   }

   /**
    * An explicit intent to MusicPlayService with the given action. setFlags replaces any existing
    * flags with FLAG_INCLUDE_STOPPED_PACKAGES.
    */
   public static Intent createServiceIntent(Context context, String action) {
      Intent intent = new Intent(context, MusicPlayService.class);
      intent.setAction(action);
      intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      return intent;
   }

   public static Intent createLauncherIntent(Context context) {
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.putExtra("hideEnterAd", true);
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.setClass(context, WelcomeActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context.
      // RESET_TASK_IF_NEEDED brings an existing task to the front instead of stacking a new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      return intent;
   }

   /**
    * Same search as highlightMatch, plus a check that the end stays within the target.
    * Lower-casing can change a string's length, so an index found in the lower-cased copy could
    * otherwise run past the original.
    */
   public static CharSequence highlightMatchRange(int color, String target, String filter) {
      if (CommonUtils.isBlank(filter)) {
         return target;
      } else {
         int index = target.toLowerCase().indexOf(filter);
         int end = filter.length() + index;
         int length = target.length();
         if (index >= 0 && index < end && end <= length) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(target);
            spannable.setSpan(new ForegroundColorSpan(color), index, end, 33);
            return spannable;
         } else {
            return target;
         }
      }
   }

   /**
    * On API 33 and above, the two hasFlag checks choose images, video, or both. With neither flag
    * set, or below 33, it returns null, which needsMediaPermission treats as nothing to request.
    */
   public static String[] getMediaPermissions() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         if (app.thread.CommonUtils.hasFlag(2, 1) && app.thread.CommonUtils.hasFlag(2, 2)) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
         }

         if (app.thread.CommonUtils.hasFlag(2, 1)) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
         }

         if (app.thread.CommonUtils.hasFlag(2, 2)) {
            return new String[]{"android.permission.READ_MEDIA_VIDEO"};
         }
      }

      return null;
   }

   /**
    * A count exists only in count mode (time 0). Any other mode returns -1, as does a missing
    * count.
    */
   public static int getTrackLimit() {
      return getTrackLimitTime() == 0L ? PreferenceHelper.getInstance().getInt("preference_playlist_track_limit", -1) : -1;
   }

   public static long getTrackLimitTime() {
      PreferenceEditor editor = PreferenceHelper.getInstance();
      // If only the count key exists, count mode is assumed and 0 is returned. Otherwise the
      // stored window is used, and when nothing is stored it defaults to 15552000000 ms, which is
      // 180 days.
      return !editor.contains("playlist_track_limit_time") && editor.contains("preference_playlist_track_limit") ? 0L : editor.getLong("playlist_track_limit_time", 15552000000L);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
