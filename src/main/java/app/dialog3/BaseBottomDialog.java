/*
 * Base for dialogs whose subclass layout sits in the bottom container of a shared full-screen
 * frame. setupContent inflates that frame once and wires its outside-touch view and container; on
 * later calls it only empties the container. Each call then inflates getLayoutId() into the
 * container and passes that view to bindContent. show() then stretches the window over the whole
 * screen, with a transparent background and a dimmed backdrop.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elift.hdplayer.R;
import com.prisario.base.activity.TouchInterceptor;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import ads.AdClickHandler;

import app.core.LoadOptions;

import app.util2.AppUtils;

public abstract class BaseBottomDialog extends Dialog {
    public static final int DEFAULT_FLAGS = 0;
    public View contentView;
    public TranslucentBarFrameLayout bottomContainer;
    public final LoadOptions config;

    /**
     * Used only when config.active is set; subclasses can override the default of 0.
     */
    public int getNavigationBarColor() {
        return 0;
    }

    public abstract void bindContent(View view);

    public abstract int getLayoutId();

    public BaseBottomDialog(Context context, LoadOptions config) {
        // config.active picks the translucent-navigation theme; otherwise the plain dialog theme
        // is used.
        super(context, config.active ? R.style.AdvDialogTranslucentNavigationTheme : R.style.AdvDialogTheme);
        this.config = config;
    }

    public final void setupContent() {
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(R.layout.adv_base_bottom_dialog, null);
            contentView.findViewById(R.id.adv_dialog_touch_outside).setOnClickListener(new AdClickHandler(this, 1));
            bottomContainer = contentView.findViewById(R.id.adv_dialog_bottom_container);
            bottomContainer.setOnTouchListener(new TouchInterceptor(1));
            setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Bars are configured only when the frame is first built, and only if the dialog has a
            // window.
            if (config.active) {
                Window window = getWindow();
                if (window != null) {
                    AppUtils.applyFullscreenBars(window, false, true, !config.verbose, 0);
                    bottomContainer.setNavigationBarColor(getNavigationBarColor());
                }
            }
        } else {
            // A repeat call keeps the frame and its listeners and swaps just the subclass view.
            bottomContainer.removeAllViews();
        }
        // A new view is inflated on each call. bindContent gets this view, not the frame, so it
        // must bind it again every time.
        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        bottomContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindContent(contentView);
    }

    @Override
    public final void show() {
        super.show();
        // super.show() comes first. If there is still no window, the size and dim settings are
        // skipped.
        if (getWindow() == null) {
            return;
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 配置窗口尺寸属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 宽度填充屏幕
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度填充屏幕
        attributes.horizontalMargin = 0.0f;  // 左右无边距
        attributes.dimAmount = 0.6f;        // 背景变暗比例（0=不变暗，1=全黑）
        attributes.windowAnimations = 0;  // 不使用出入动画
        window.setAttributes(attributes);
    }
}
