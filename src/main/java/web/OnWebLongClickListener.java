package web;

import android.webkit.WebView;

/**
 * Told by SimpleWebView when its page is long-pressed, with what was under the finger (an image,
 * a link ...).
 */
public interface OnWebLongClickListener {
    void onWebLongClick(WebView.HitTestResult result);
}
