/*
 * Base for dialogs that share one window layout and one static registry of open instances.
 * Construction registers the dialog in dialogs under the config's key, requests a title-less
 * window and inflates a shared frame. It then wraps the subclass's createContentView result in
 * that frame and applies width, background and cancel settings; show() later sizes and dims the
 * window itself. Static helpers close every registered dialog, the ones whose key begins with an
 * activity's toString(), or the one keyed by a config. dismiss() and the sweeping helpers
 * coordinate through dismissingAll, so during a sweep only the sweep edits the registry.
 */
package dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.elift.hdplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.base.activity.BackgroundTouchListener;
import com.prisario.base.activity.OutsideTouchListener;
import com.lb.library.dialog.CommonContainerLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.config.ConfigurationListener;

/**
 * Dialog 基类。所有创建的 Dialog 以 key 缓存，同一 key 只保留一个实例，并支持按 Activity 批量关闭。
 */
public abstract class BaseDialog extends Dialog implements ConfigurationListener {
  /**
   * Forwards a bottom-sheet hide to dismiss(); it is registered on bottomSheet only while the
   * dialog is attached to a window.
   */
  public final BottomSheetHideCallback bottomSheetCallback;

  /**
   * Dismisses and unregisters every registered dialog; a dismiss that throws is caught and its
   * entry is still removed, so one failing dialog does not stop the sweep.
   */
  public static void dismissAll() {
    if (dialogs.isEmpty()) {
      return;
    }
    try {
      // Set before the loop so each dismiss() leaves the map alone; the finally clears it even if
      // iteration throws, since otherwise later dismiss() calls would never unregister.
      dismissingAll = true;
      Iterator<Map.Entry<String, BaseDialog>> iterator = dialogs.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, BaseDialog> entry = iterator.next();
        try {
          entry.getValue().dismiss();
        } catch (Exception e) {
          boolean debug = LogUtil.inCompany;
        }
        // Removing through the iterator is the only change to the HashMap that does not make the
        // next iterator.next() throw ConcurrentModificationException.
        iterator.remove();
      }
    } finally {
      dismissingAll = false;
    }
  }

  /**
   * getKey builds every key as context.toString() plus a tag or a hash, so a key beginning with
   * activity.toString() marks a dialog created with that activity; all other entries are kept.
   */
  public static void dismissForActivity(Activity activity) {
    if (dialogs.isEmpty()) {
      return;
    }
    try {
      dismissingAll = true;
      String activityKey = activity.toString();
      Iterator<Map.Entry<String, BaseDialog>> iterator = dialogs.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, BaseDialog> entry = iterator.next();
        boolean remove = false;
        if (entry.getKey().startsWith(activityKey)) {
          try {
            entry.getValue().dismiss();
          } catch (Exception e) {
            boolean debug = LogUtil.inCompany;
          }
          remove = true;
        }
        if (remove) {
          iterator.remove();
        }
      }
    } finally {
      dismissingAll = false;
    }
  }

  /**
   * The config caches its key after the first getKey call; the entry is removed before dismiss(),
   * so dismiss() finds no entry of its own to remove, and its exceptions are swallowed.
   */
  public static void dismissByConfig(Activity activity, DialogConfig config) {
    String key = config.getKey(activity);
    if (!dialogs.isEmpty()) {
      BaseDialog showing = dialogs.remove(key);
      if (showing != null) {
        try {
          showing.dismiss();
        } catch (Exception e) {
          boolean debug = LogUtil.inCompany;
        }
      }
    }
  }

  /**
   * 以 key 保存所有已创建的 Dialog。
   */
  public static final HashMap<String, BaseDialog> dialogs = new HashMap<>();

  /**
   * True only while dismissAll or dismissForActivity sweeps the map; dismiss() checks it to leave
   * removal to the sweeping iterator.
   */
  public static boolean dismissingAll = false;
  public final FrameLayout contentFrame;
  public final FrameLayout containerFrame;
  /**
   * Wraps the content and receives the computed width, the background, the background touch
   * listener and configuration-change callbacks.
   */
  public final CommonContainerLayout backgroundLayout;

  /**
   * Fixed at construction; dismiss() removes the registry entry only if it still maps to this
   * instance.
   */
  public final String key;

  /**
   * Dialog 的 body View。
   */
  public final View contentView;

  public final DialogConfig config;

  /**
   * Optional; when set, dismiss() first animates it to hidden instead of closing at once, and the
   * close happens when bottomSheetCallback sees STATE_HIDDEN.
   */
  public BottomSheetBehavior bottomSheet;

  /**
   * @param context context
   * @param config  Dialog 相关参数
   */
  @SuppressLint("ClickableViewAccessibility")
  public BaseDialog(@NonNull Context context, @NonNull DialogConfig config) {
    // A themeRes of 0 falls back to CommonDialog.
    super(context, config.themeRes == 0 ? R.style.CommonDialog : config.themeRes);
    bottomSheetCallback = new BottomSheetHideCallback(this);
    this.config = config;
    this.key = config.getKey(context);
    // A dialog already registered under the same key is replaced in the map, not dismissed.
    dialogs.put(config.getKey(context), this);
    CommonUtils.isLandscape(context);
    Window window = getWindow();
    if (window != null) {
      // Window features must be requested before setContentView below, otherwise the window throws
      // an AndroidRuntimeException.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      if (config.translucent) {
        AppUtils.setLightSystemUi(window.getDecorView(), true);
      }
    }
    setContentView(config.fullWidth ? R.layout.common_dialog_layout_full : R.layout.common_dialog_layout);
    // The local walks up the hierarchy from here while the field keeps the frame itself for later
    // lookups.
    View contentFrame = this.contentFrame = findViewById(R.id.common_dialog_content);
    InterceptTouchCoordinatorLayout coordinatorLayout = findViewById(R.id.common_dialog_coordinator);
    coordinatorLayout.setInterceptTouchEvent(false);
    backgroundLayout = findViewById(R.id.common_dialog_background);
    backgroundLayout.setOnConfigurationChangeListener(this);
    containerFrame = findViewById(R.id.common_dialog_container);
    // Clears fitsSystemWindows on the content frame and every ancestor up to the first non-View
    // parent, so no level adds system-bar insets as padding.
    do {
      contentFrame.setFitsSystemWindows(false);
      ViewParent parent = contentFrame.getParent();
      contentFrame = parent instanceof View ? (View) parent : null;
    } while (contentFrame != null);

    // The subclass hook runs here, before any field the subclass assigns in its own constructor is
    // set.
    contentView = createContentView(getContext(), config);
    int width = config.width;
    // -10 means a width from CommonUtils.getOrientationAwareSize with factor 0.9; other values,
    // including -1 (MATCH_PARENT) and -2 (WRAP_CONTENT), pass through as layout widths.
    if (width == -10) {
      width = CommonUtils.getOrientationAwareSize(getContext(), 0.9f);
    }
    // Height -2 is WRAP_CONTENT, so the card grows with its content and sits centered in the
    // coordinator.
    androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams params = new androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams(width, -2);
    params.gravity = Gravity.CENTER;
    backgroundLayout.setLayoutParams(params);
    // Content fills the container's width (-1, MATCH_PARENT) and takes config.height as its
    // height.
    containerFrame.addView(contentView, new FrameLayout.LayoutParams(-1, config.height));
    setCancelable(config.cancelable);
    setCanceledOnTouchOutside(config.canceledOnTouchOutside);

    View outside = this.contentFrame.findViewById(R.id.common_dialog_outside);
    if (outside != null) {
      outside.setOnTouchListener(new OutsideTouchListener(this, 1));
    }
    View background = backgroundLayout;
    background.setOnTouchListener(new BackgroundTouchListener(1));
    Drawable backgroundDrawable = config.background;
    // Without a configured drawable the card is painted plain white.
    if (backgroundDrawable != null) {
      background.setBackground(backgroundDrawable);
    } else {
      background.setBackgroundColor(Color.WHITE);
    }
  }

  /**
   * Only widths of the -10 kind are recomputed, from the new Configuration; fixed widths stay as
   * they are. With fullWidth the window already spans the screen, so only the card changes;
   * otherwise the window width is updated too so it matches the card.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (contentView != null && config != null) {
      if (config.width == -10) {
        int w = CommonUtils.getOrientationAwareSize(getContext(), newConfig, 0.9f);
        if (!config.fullWidth) {
          // Set Dialog width
          Window window = getWindow();
          if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
              params.width = w;
              window.setAttributes(params);
            }
          }
          // Set Content width
          ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
          if (params != null) {
            params.width = w;
            backgroundLayout.setLayoutParams(params);
          }
        } else {
          ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
          if (params != null) {
            params.width = w;
            backgroundLayout.setLayoutParams(params);
          }
        }
      }
    }
  }

  /**
   * 创建 Dialog 的内容 View。
   */
  public abstract View createContentView(Context context, DialogConfig config);

  /**
   * Unregisters, notifies config.dismissListener, then closes. A hideable bottom sheet that is
   * still visible is only moved to STATE_HIDDEN; the callback then calls dismiss() again, which
   * reaches super.dismiss() once the state is hidden. Any exception is caught and dropped.
   */
  @Override
  public void dismiss() {
    try {
      // dismissAll 在遍历过程中自行移除，此处不能再移除
      if (!dismissingAll && dialogs.get(key) == this) {
        dialogs.remove(key);
      }

      if (this.config != null) {
        OnDismissListener listener = this.config.dismissListener;
        if (listener != null) {
          listener.onDismiss(this);
        }
      }

      if (this.bottomSheet != null && bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN && bottomSheet.isHideable()) {
        this.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
      } else {
        super.dismiss();
      }
    } catch (Exception e) {
      boolean debug = LogUtil.inCompany;
    }

  }

  /**
   * Paired with the removal in onDetachedFromWindow, so a detached dialog stops reacting to sheet
   * state changes.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (this.bottomSheet != null) {
      this.bottomSheet.addBottomSheetCallback(bottomSheetCallback);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    if (this.bottomSheet != null) {
      this.bottomSheet.removeBottomSheetCallback(bottomSheetCallback);
    }
    super.onDetachedFromWindow();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Platform state is saved only when config is set; otherwise an empty Bundle is returned.
   */
  @Override
  public Bundle onSaveInstanceState() {
    Bundle bundle = new Bundle();
    if (this.config != null) {
      bundle = super.onSaveInstanceState();
    }
    return bundle;
  }

  /**
   * After super.show() the window is resized: fullWidth makes it MATCH_PARENT both ways; otherwise
   * the width comes from config.width (-10 computed as in the constructor) and the height from
   * config.height.
   */
  @Override
  public void show() {
    Window window = getWindow();
    // With translucent, the window is added while not focusable, and focusability is restored at
    // the end of show().
    if (window != null && config.translucent) {
      window.setFlags(
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
      );
    }
    super.show();

    WindowManager.LayoutParams layoutParams = window.getAttributes();
    if (layoutParams != null) {
      if (config.fullWidth) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      // 固定宽高
      else {
        if (config.width == -10) {
          layoutParams.width = CommonUtils.getOrientationAwareSize(getContext(), 0.9f);
        } else {
          layoutParams.width = config.width;
        }
        layoutParams.height = config.height;
      }
      // Dims what lies behind by dimAmount; with the 0.35 from resetDefaults it is darkened by
      // 35%.
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      layoutParams.dimAmount = config.dimAmount;
      // -1 keeps the theme's soft input mode; -1 for windowAnimations below likewise keeps the
      // theme's animations.
      if (config.softInputMode != -1) {
        layoutParams.softInputMode = config.softInputMode;
      }
      window.setAttributes(layoutParams);
      // A transparent window background leaves only the card's own background visible.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      if (config.windowAnimations != -1) {
        window.setWindowAnimations(config.windowAnimations);
      }
    }
    if (config.translucent) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
  }




}
