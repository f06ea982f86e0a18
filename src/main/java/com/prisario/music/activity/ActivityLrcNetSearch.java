/*
 * Opens a web search for a song's lyric in an embedded web view, querying the keyword followed by
 * "lrc". While the screen is in the foreground a clipboard watcher is registered with this
 * activity as its listener; onPause unregisters it and clears the listener, so copies are only
 * seen between onResume and onPause. The song is required, and a missing keyword falls back to its
 * title. Back first walks the web view's history, and onDestroy destroys the web view.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.lb.library.web.SimpleWebView;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import app.clipboard.ClipboardListener;
import app.clipboard.ClipboardWatcher;
import app.playback2.PlayerManager;
import app.ui2.MultiActionHandler;
import app.ui4.LrcSearchClickListener;
import app.util2.MultiTargetHandler;
import utils.StatusBarUtil;

/**
 * Searches the web for a song's lyric. Lyric text copied while the page is shown is offered for
 * saving as the song's lyric (LrcSaveDialog).
 */
public class ActivityLrcNetSearch extends BaseActivity implements ClipboardListener {
    public MediaItem mediaItem;
    public String keyword;
    /** True when the caller waits for a result; a saved lyric then returns RESULT_OK. */
    public boolean returnResult;
    public SimpleWebView simpleWebView;
    public MenuItem menuItem;
    public View searchView;
    public ClipboardWatcher clipboardWatcher;

    /** Opens the search for mediaItem with keyword as the query. */
    public static void start(BaseActivity activity, MediaItem mediaItem, String keyword) {
        Intent intent = new Intent(activity, ActivityLrcNetSearch.class);
        intent.putExtra("KEY_MUSIC", mediaItem);
        intent.putExtra("KEY_KEYWORD", keyword);
        activity.startActivity(intent);
    }

    /** Opens the search for the playing song with its title and artist as the query. */
    public static void start(BaseActivity activity, String title, String artist) {
        // Example: title "Song" and artist "Band" give "Song Band"; a null or empty artist leaves
        // just "Song".
        String keyword = TextUtils.isEmpty(artist) ? title : title + " " + artist;
        // The keyword comes from the arguments but the item is whatever PlayerManager reports as
        // current; if that is null the opened screen finds no KEY_MUSIC and returns true at once.
        start(activity, PlayerManager.getCurrentItem(), keyword);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mediaItem = (MediaItem) intent.getParcelableExtra("KEY_MUSIC");
        keyword = intent.getStringExtra("KEY_KEYWORD");
        // Defaults to false; neither start method puts KEY_RESULT, so only an intent built
        // elsewhere can make it true.
        returnResult = intent.getBooleanExtra("KEY_RESULT", false);
        if (mediaItem == null) {
            return true;
        }
        if (keyword == null) {
            keyword = mediaItem.title;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lrc_net_search;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.search_lyric);
        toolbar.setNavigationOnClickListener(new LrcSearchClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_activity_lrc_net_search);
        toolbar.setOnMenuItemClickListener(new MultiActionHandler(this, 5));
        menuItem = toolbar.getMenu().findItem(R.id.menu_lyric_back);
        // The lyric-back item starts hidden and is not shown anywhere in this class.
        menuItem.setVisible(false);
        searchView = view.findViewById(R.id.lrc_search_tip);
        searchView.setOnClickListener(new LrcSearchClickListener(this, 1));
        simpleWebView = (SimpleWebView) view.findViewById(R.id.lrc_web_view);
        simpleWebView.setOnStackChangedListener(new MultiTargetHandler(this, 5));
        // Example: keyword "Song Band" becomes "Song Band lrc", and Uri.encode turns the spaces
        // into %20 before it is appended to the query URL.
        simpleWebView.loadUrl("https://www.google.com/search?q=" + Uri.encode(keyword + " lrc"));
        // Created here but only registered with the clipboard in onResume.
        clipboardWatcher = new ClipboardWatcher(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clipboardManager can be null; then nothing is registered and no copied text reaches this
        // screen.
        if (clipboardWatcher != null && clipboardWatcher.clipboardManager != null) {
            clipboardWatcher.listener = this;
            clipboardWatcher.clipboardManager.addPrimaryClipChangedListener(clipboardWatcher);
        }
    }

    @Override
    protected void onPause() {
        if (clipboardWatcher != null && clipboardWatcher.clipboardManager != null) {
            // The reverse of onResume: unregister from the clipboard first, then drop the
            // listener.
            clipboardWatcher.clipboardManager.removePrimaryClipChangedListener(clipboardWatcher);
            clipboardWatcher.listener = null;
        }
        super.onPause();
    }

    @Override
    protected boolean onHandleBackPressed() {
        // Back steps through the page history first.
        if (simpleWebView != null && simpleWebView.webView.canGoBack()) {
            simpleWebView.webView.goBack();
            // Called after goBack so the web view's navigation state follows the page it went back
            // to.
            simpleWebView.updateNavigation();
            return true;
        }
        return super.onHandleBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (simpleWebView != null) {
            simpleWebView.destroy();
        }
        super.onDestroy();
    }
}
