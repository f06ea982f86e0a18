/*
 * Dialog that hosts a GiftDialogContent in a ConfigurationFrameLayout and rebuilds the content
 * view for the current orientation on each configuration change, sizing the window through
 * CommonUtils.getOrientationAwareSize with a 0.9 factor. showGiftDialog picks the wall view when a
 * cached poster bitmap exists, otherwise the plain view, then builds, shows and stores the dialog
 * in the static current. onShow and onDismiss raise and lower AdController.pendingDialogCount, and
 * onDismiss clears current and runs the dismiss callback at most once.
 */
package appwall.gift;

import app.ads.state.AdController;
import app.config.ConfigurationListener;
import app.dialog2.VideoMenuAction;
import app.gift.GiftManager;
import app.gift.ShortcutFlags;
import app.giftdialog.GiftDialogView;
import app.giftdialog.WallGiftDialogView;
import app.util4.CommonUtils;
import app.util2.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

public final class GiftDialog extends Dialog implements DialogInterface.OnDismissListener, ConfigurationListener, DialogInterface.OnShowListener {

  /**
   * Set by showGiftDialog, or by onShow if still null, and cleared in onDismiss whichever dialog
   * it points to.
   */
  public static GiftDialog current;

  public final ConfigurationFrameLayout container;
  public final androidx.appcompat.view.menu.GiftDialogContent contentView;
  public boolean secureWindow = false;
  public Runnable dismissCallback;

  public GiftDialog(Context context, androidx.appcompat.view.menu.GiftDialogContent contentView, VideoMenuAction dismissCallback) {
    super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    this.dismissCallback = dismissCallback;
    this.contentView = contentView;
    container = new ConfigurationFrameLayout(context);
    container.setOnConfigurationChangeListener(this);
    // Read once from ShortcutFlags.hasIntent; when true it sets light system UI here and makes
    // show() toggle FLAG_NOT_FOCUSABLE.
    secureWindow = ((ShortcutFlags) GiftManager.getInstance().handler).hasIntent;
    if (secureWindow) {
      Window window = getWindow();
      if (window != null) {
        AppUtils.setLightSystemUi(window.getDecorView(), true);
      }
    }
    // Dialog creates its window in its constructor, so this first call already adds the content
    // view before the container becomes the dialog content.
    onConfigurationChanged(context.getResources().getConfiguration());
    setContentView(container);
    setOnDismissListener(this);
    setOnShowListener(this);
  }

  public static void showGiftDialog(Context context, GiftEntity gift, VideoMenuAction callback) {
    androidx.appcompat.view.menu.GiftDialogContent dialogView;
    if (app.util3.AppUtils.logEnabled) {
      Log.v("BaseGiftDialogHelper", "iconPath:" + gift.icon);
      Log.v("BaseGiftDialogHelper", "posterPath:" + gift.poster);
    }

    Bitmap wallBackground;
    // The wall variant needs gift.poster non-null, gift.posterExists true and a cached bitmap;
    // otherwise the plain view is used.
    if (gift.poster == null || !gift.posterExists || (wallBackground = AppUtils.loadCachedBitmap(gift.poster)) == null) {
      dialogView = new GiftDialogView(context, gift);
    } else {
      dialogView = new WallGiftDialogView(context, gift, wallBackground);
    }

    // With a null context nothing is shown and the callback is not run.
    if (context != null) {
      try {
        current = new GiftDialog(context, dialogView, callback);
        current.show();
        AdController.shownCount++;
      } catch (Exception e) {
        // Any failure while building or showing is logged and the callback still runs, as it would
        // on dismiss; shownCount is then not incremented.
        app.util3.AppUtils.logException("GiftDisplayDialog", e);
        if (callback != null) {
          callback.run();
        }
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (getWindow() != null) {
      // Clearing first keeps exactly one content view in the container after every change.
      container.removeAllViews();
      boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
      // The view is swapped for the new orientation.
      container.addView(contentView.createView(landscape), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      Window window = getWindow();
      if (window != null) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The width follows the new configuration; show() later recomputes it with the overload
        // that takes no configuration.
        params.width = CommonUtils.getOrientationAwareSize(getContext(), newConfig, 0.9f);
        window.setAttributes(params);
      }
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    AdController.pendingDialogCount--;
    if (current != null) {
      current = null;
    }
    if (dismissCallback != null) {
      dismissCallback.run();
      // Nulling it stops a second dismiss from running the callback twice.
      dismissCallback = null;
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {
    AdController.pendingDialogCount++;
    if (current == null) {
      current = this;
    }
  }

  @Override
  public void show() {
    Window window = getWindow();
    // keep the window unfocusable while showing so the system bars stay hidden
    if (window != null && secureWindow) {
      // The flag is set only around super.show() and cleared right after, so the shown dialog can
      // still take focus.
      window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    super.show();
    if (window != null && secureWindow) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    if (getWindow() != null) {
      Window w = getWindow();
      WindowManager.LayoutParams lp = w.getAttributes();
      lp.width = CommonUtils.getOrientationAwareSize(getContext(), 0.9f);
      // -2 is WRAP_CONTENT, so the height follows the content view.
      lp.height = -2;
      lp.horizontalMargin = 0.0f;
      lp.dimAmount = 0.5f;
      w.setAttributes(lp);
      w.setBackgroundDrawableResource(R.drawable.appwall_dialog_bg);
    }
  }
}
