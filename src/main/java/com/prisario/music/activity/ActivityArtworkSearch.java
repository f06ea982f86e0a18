/*
 * Shows Google image search results for a keyword from the intent, inside an embedded web view
 * with rounded corners. A toolbar holds a close button and a back menu item. Theme tags on the web
 * view's parts are restyled in interpretTag. Back presses walk the web history before leaving the
 * screen. Pause and resume detach and reattach the long-press handler around the inner WebView's
 * own pause and resume, and destroy releases the view.
 */
package com.prisario.music.activity;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.TaskRunnable;
import androidx.appcompat.widget.Toolbar;

import outline.RoundRectOutlineProvider;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.web.SimpleWebView;

import app.util2.AppUtils;

import app.thread.CommonUtils;

import app.util4.DensityUtils;

import app.check.PoolManager;

import app.ui4.ArtworkSearchClickListener;
import app.ui4.ArtworkSearchMenuListener;

import app.skin.Theme;
import app.skin.ThemeManager;

import web.OnWebLongClickListener;

public class ActivityArtworkSearch extends BaseActivity {
    public static final int defaultFlag = 0;
    public static final int defaultIndex = 0;
    public String keyword;
    public SimpleWebView webView;
    public MenuItem backMenuItem;
    public View toastView;
    public View tipLayout;
    public final TaskRunnable backCallback = new TaskRunnable(this, 15);
    /**
     * The same instance is passed to the PoolManager long-click wrapper in bindView; the toolbar
     * and stack listeners get fresh instances.
     */
    public final ArtworkSearchMenuListener longClickListener = new ArtworkSearchMenuListener(this);

    @Override
    public final void bindView(View view, Bundle bundle) {
        AppUtils.setStatusBarPadding(findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_desk_lrc_close);
        toolbar.setNavigationOnClickListener(new ArtworkSearchClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_activity_artwork_search);
        toolbar.setOnMenuItemClickListener(new ArtworkSearchMenuListener(this));
        backMenuItem = toolbar.getMenu().findItem(R.id.menu_artwork_back);
        // Tints the back item with the theme's secondary text colour.
        CommonUtils.setMenuItemTint(backMenuItem, ColorStateList.valueOf(ThemeManager.getInstance().getCurrentTheme().getTextColorSecondary()));
        toastView = view.findViewById(R.id.artwork_toast);
        toastView.setVisibility(View.GONE);
        tipLayout = view.findViewById(R.id.album_tip_layout);
        view.findViewById(R.id.album_tip_button).setOnClickListener(new ArtworkSearchClickListener(this, 1));
        webView = (SimpleWebView) view.findViewById(R.id.album_web_view);
        SimpleWebView simpleWebView = webView;
        // 16dp is converted to pixels, and clipping to the rounded outline trims the page content
        // to those corners.
        float radius = DensityUtils.dpToPx(this, 16.0f);
        simpleWebView.setClipToOutline(true);
        simpleWebView.setOutlineProvider(new RoundRectOutlineProvider(radius));
        webView.setOnStackChangedListener(new ArtworkSearchMenuListener(this));
        // Uri.encode makes the keyword safe as the q parameter; for example "a b" becomes "a%20b".
        webView.loadUrl(String.format("https://www.google.com/search?&source=lnms&tbm=isch&q=%s", Uri.encode(keyword)));
        SimpleWebView simpleWebView2 = webView;
        // Long presses on the inner WebView reach the shared longClickListener through the
        // PoolManager wrapper.
        simpleWebView2.setOnWebLongClickListener(new PoolManager(simpleWebView2.getWebView(), this.longClickListener));
    }

    @Override
    public final void finish() {
        super.finish();
        // Zero animation resources remove the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_album_getter;
    }

    @Override
    public final int getNavigationBarColor(Theme theme) {
        // -1 is opaque white as an ARGB int.
        return -1;
    }

    @Override
    public final boolean interceptBeforeSetContentView(Bundle bundle) {
        this.keyword = getIntent().getStringExtra("KEY_SEARCH_KEYWORD");
        if (this.keyword == null) {
            return true;
        }
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if ("simpleWebProgressBar".equals(obj)) {
            ((ProgressBar) view).setProgressDrawable(app.util4.CommonUtils.createProgressDrawable(436207616, -1140723, 16));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (marginLayoutParams != null) {
                // Besides the progress drawable, the bar gets 20dp margins on both sides when its
                // layout params allow margins.
                marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = DensityUtils.dpToPx(this, 20.0f);
                view.setLayoutParams(marginLayoutParams);
            }
            return true;
        } else if ("simpleWebView".equals(obj) || "simpleWebViewContainer".equals(obj) || "simpleWebErrorContainer".equals(obj)) {
            // A background of 0 is fully transparent, so what lies behind shows through these
            // parts.
            view.setBackgroundColor(0);
            return true;
        } else if ("artworkToast".equals(obj)) {
            // A 1000px radius is far more than half a small toast's height, so its ends come out
            // fully round.
            view.setBackground(app.util4.CommonUtils.createRoundRectDrawable(1000.0f, -1140723));
            return true;
        } else if ("artworkTipView".equals(obj)) {
            view.setBackground(app.util4.CommonUtils.createRoundRectDrawable(DensityUtils.dpToPx(this, 12.0f), -1140723));
            return true;
        } else if (!"titleBackgroundColor".equals(obj) || theme.isLightMode() || theme.isAlternate()) {
            return super.interpretTag(theme, obj, view);
        } else {
            return true;
        }
    }

    @Override
    public final boolean isImmersiveNavigationBar() {
        return false;
    }

    @Override
    public final boolean isNavigationBarWhite(Theme theme) {
        return true;
    }

    @Override
    public final boolean isUseBlackStatusTextBar(Theme theme) {
        return theme.isLightMode();
    }

    @Override
    public final void onDestroy() {
        SimpleWebView simpleWebView = webView;
        if (simpleWebView != null) {
            // Releases the web view before the base teardown; the null check covers a screen that
            // was never bound.
            simpleWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onHandleBackPressed() {
        // Back first steps through the page history. It returns false only when there is nothing
        // left to go back to.
        if (webView.webView.canGoBack()) {
            webView.webView.goBack();
            webView.refreshState();
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        SimpleWebView webView = this.webView;
        OnWebLongClickListener listener = webView.longClickListener;
        WebView innerWebView = webView.webView;
        // Detach the long-click handler while paused
        if (listener != null) {
            innerWebView.setOnLongClickListener(null);
        }
        // Pauses the inner WebView, then refreshes the wrapper's state to match.
        innerWebView.onPause();
        webView.refreshState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SimpleWebView webView = this.webView;
        OnWebLongClickListener listener = webView.longClickListener;
        WebView innerWebView = webView.webView;
        // Reattach the long-click handler when resumed
        if (listener != null) {
            innerWebView.setOnLongClickListener(webView.webLongClickListener);
        }
        // Resumes the inner WebView, then refreshes the wrapper's state to match.
        innerWebView.onResume();
        webView.refreshState();
    }
}
