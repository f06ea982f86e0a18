package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import android.support.v4.media.session.l_2;

import menu.MenuVisibilityListener;

import web.OnWebLongClickListener;

/**
 * A WebView in a frame that tells its listener whether the page history allows going back
 * (polled every 300 ms by handler while a listener is set).
 */
public class SimpleWebView extends FrameLayout {
    public final WebView webView;
    public final l_2 handler;
    public MenuVisibilityListener listener;
    /** Last reported states, 1 when going back / forward is not possible; -1 before the first poll. */
    public int backDisabled = -1;
    public int forwardDisabled = -1;
    /** Told when the page is long-pressed; webLongClickListener hands it the hit-test result. */
    public OnWebLongClickListener longClickListener;
    public final View.OnLongClickListener webLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener == null) {
                return false;
            }
            longClickListener.onWebLongClick(webView.getHitTestResult());
            return false;
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handler = new l_2(this, Looper.getMainLooper(), 17);
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
        refreshState();
    }

    /** Sets the listener told when the page is long-pressed. */
    public void setOnWebLongClickListener(OnWebLongClickListener listener) {
        this.longClickListener = listener;
        webView.setOnLongClickListener(listener != null ? webLongClickListener : null);
    }

    /** Sets the listener told about the back state, and starts polling it. */
    public void setOnStackChangedListener(MenuVisibilityListener listener) {
        this.listener = listener;
        refreshState();
    }

    /** Re-reads the back / forward state at once, then keeps polling while a listener is set. */
    public void refreshState() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /** Same as refreshState, after the history changed. */
    public void updateNavigation() {
        refreshState();
    }

    /** Stops polling and releases the web view. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        removeView(webView);
        webView.destroy();
    }
}
