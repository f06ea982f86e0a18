/*
 * Turns taps on a lyric browser row into actions. Tapping a lyric file applies it to the browser's
 * media item and closes the lyric screens. Tapping a folder saves the current folder's scroll spot
 * and then opens the folder in place. A long press on a lyric file opens a dialog for it. The
 * adapter must set item before any click arrives.
 */
package app.ui4;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.base.CustomEventListener;
import com.prisario.music.entity.LyricFile;

import app.dialog.LyricFileDialog;
import app.playback2.PlayerManager;
import app.thread.CommonUtils;
import media.browse.FileEntry;
import media.browse.RootEntry;

import java.util.LinkedList;

public final class LrcBrowserHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final ImageView image;
    public final TextView title;
    public FileEntry item;
    public final ActivityLrcBrowser browser;

    public LrcBrowserHolder(ActivityLrcBrowser browser, View itemView) {
        super(itemView);
        this.browser = browser;
        this.image = itemView.findViewById(R.id.lrc_browser_item_image);
        this.title = itemView.findViewById(R.id.lrc_browser_item_title);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item instanceof RootEntry) {
            // Passes the browser's media item and the chosen file path. Then every registered
            // listener that is a lyric browser or lyric list screen is finished, which closes both
            // screens.
            CommonUtils.renameMediaItem(browser.mediaItem, item.path);
            for (CustomEventListener listener : (LinkedList<CustomEventListener>) PlayerManager.getInstance().listeners) {
                if (listener instanceof ActivityLrcBrowser) {
                    ((ActivityLrcBrowser) listener).finish();
                } else if (listener instanceof ActivityLyricList) {
                    ((ActivityLyricList) listener).finish();
                }
            }
        } else {
            // Remember the scroll state of the current folder before opening the next one
            RecyclerView.LayoutManager layoutManager = browser.layoutManager;
            // The first attached child is the top visible row; with no rows, both position and
            // offset fall back to 0.
            View firstChild = layoutManager.getChildAt(0);
            int position;
            int top;
            if (firstChild != null) {
                position = layoutManager.getPosition(firstChild);
                top = firstChild.getTop();
            } else {
                position = 0;
                top = 0;
            }
            FileEntry current = browser.loader.current;
            // For example, a top row at adapter position 12 sitting 30 px above the list's top is
            // stored as 12 and -30.
            current.scrollPosition = position;
            current.scrollOffset = top;
            browser.loader.loadDirectory(item, false);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (item instanceof RootEntry) {
        LyricFile bean = new LyricFile();
        bean.name = item.name;
        bean.path = item.path;
        LyricFileDialog lyricFileDialog = new LyricFileDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("LyricFile", bean);
        lyricFileDialog.setArguments(bundle);
        lyricFileDialog.show(browser.getSupportFragmentManager(), null);
        // Consuming the press keeps it from also firing a click; folders return false instead.
        return true;
        }
        return false;
    }
}
