/*
 * Loads a song's lyric file into an editor, lets the user clear and restore the text, and writes
 * it to disk on an IO executor. The mode is chosen before the layout is set, and only in mode 0 is
 * the file read in the background; the String returned from loadDataInBackgroundThread is what
 * onDataLoaded casts back and keeps as originalLyric. Saving captures the text and path on the UI
 * thread, writes on the executor, and hands the outcome and path back to the UI thread in a
 * TaskRunnable. Back compares the editor with the loaded text and asks before leaving when they
 * differ.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.preload.TaskRunnable;
import app.schedule.AppHelper;
import app.ui.misc.TextChangeListener;
import app.ui4.LyricEditClickListener;
import app.ui4.LyricEditDialogListener;
import app.util4.CommonUtils;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;
import utils.StatusBarUtil;

/**
 * Edits the lyric text of the song given under "music": mode 0 edits its lyric file, mode 1 writes
 * a new lyric file for it. Saving attaches the file to the song.
 */
public class ActivityLyricEdit extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    public static final int defaultFlag = 0;
    public MediaItem mediaItem;
    public int mode;
    /** The lyric as loaded, null for a new lyric. */
    public String originalLyric;
    /** Text kept by the last clear, restored by the action view; null when there is nothing to restore. */
    public String originalText;
    public EditText editText;
    public View actionView;
    public MenuItem clearItem;
    public MenuItem saveItem;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mediaItem = (MediaItem) getIntent().getParcelableExtra("music");
        if (mediaItem == null) {
            return true;
        }
        // Example: an empty lyricPath, or one naming a folder or a missing file, gives mode 1; a
        // path to an existing regular file gives 0.
        mode = TextUtils.isEmpty(mediaItem.lyricPath) || !new File(mediaItem.lyricPath).isFile() ? 1 : 0;
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lyric_edit;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(mediaItem.title);
        toolbar.setNavigationOnClickListener(new LyricEditClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_activity_lyric_edit);
        toolbar.setOnMenuItemClickListener(this);
        clearItem = toolbar.getMenu().findItem(R.id.menu_clear);
        saveItem = toolbar.getMenu().findItem(R.id.menu_save);
        actionView = view.findViewById(R.id.lyric_edit_restore);
        actionView.setOnClickListener(new LyricEditClickListener(this, 1));
        actionView.setVisibility(View.GONE);
        editText = (EditText) view.findViewById(R.id.lyric_edit_text);
        editText.addTextChangedListener(new TextChangeListener(this, 2));
        clearItem.setVisible(false);
        // Save starts visible only when there is a file to edit; clear starts hidden in both
        // modes.
        saveItem.setVisible(mode == 0);
        if (mode == 0) {
            loadData();
        }
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(mediaItem.lyricPath));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips each line ending and a '\n' is appended, so "a\r\nb" comes back
                // as "a\nb\n", always ending in a newline.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read error returns null; the finally block still closes the reader before the
            // method returns.
            return null;
        } finally {
            CommonUtils.closeQuietly(reader);
        }
        return text.toString();
    }

    @Override
    public void onDataLoaded(Object extra, Object data) {
        originalLyric = (String) data;
        // null means the read failed: the editor stays empty and originalLyric stays null, so back
        // compares against "".
        if (originalLyric != null) {
            editText.setText(originalLyric);
            // Puts the cursor at the first character of the loaded text.
            editText.setSelection(0);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_clear) {
            // The cleared text can be brought back with the action view.
            originalText = editText.getText().toString();
            MessageDialogConfig config = new MessageDialogConfig();
            config.message = getString(R.string.clear) + "?";
            config.positiveText = getString(R.string.ok);
            config.negativeText = getString(R.string.cancel);
            config.positiveListener = new LyricEditDialogListener(this, config, 1);
            TypedDialog.showMessage(this, config);
            return true;
        }
        if (item.getItemId() == R.id.menu_save) {
            // Text and path are read here on the UI thread, so the background task never touches
            // the EditText or mode.
            final String text = editText.getText().toString();
            // Mode 0 overwrites the file that was loaded; mode 1 writes to the path
            // createLyricDownloadFile returns for the song's display name.
            final String path = mode == 0 ? mediaItem.lyricPath : CommonUtils.createLyricDownloadFile(mediaItem.displayName);
            AppHelper.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    boolean saved = CommonUtils.saveTextFile(text, path);
                    // runOnUiThread moves the result back to the UI thread, where TaskRunnable
                    // gets the saved flag and the path written.
                    runOnUiThread(new TaskRunnable(ActivityLyricEdit.this, saved, path));
                }
            });
            return true;
        }
        // Any other item is not handled here.
        return false;
    }

    @Override
    protected boolean onHandleBackPressed() {
        // Unsaved changes ask before leaving.
        String text = editText == null ? null : editText.getText().toString();
        // A new lyric compares against "", so leaving an untouched editor asks nothing. Example:
        // loaded "a\n" and editor "a" differ, so the interrupt dialog is shown; its OK button's
        // listener uses code 0.
        String loaded = originalLyric == null ? "" : originalLyric;
        if (text != null && !text.equals(loaded)) {
            MessageDialogConfig config = new MessageDialogConfig();
            config.message = getString(R.string.lyric_edit_interrupt_msg);
            config.positiveText = getString(R.string.ok);
            config.negativeText = getString(R.string.cancel);
            config.positiveListener = new LyricEditDialogListener(this, config, 0);
            TypedDialog.showMessage(this, config);
            return true;
        }
        return super.onHandleBackPressed();
    }
}
