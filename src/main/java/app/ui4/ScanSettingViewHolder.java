/*
 * Represents one row of the scan setting folder list and tracks the LyricFile the adapter binds to
 * it. Tapping a directory row descends into it through the activity's file manager. Toggling the
 * box adds or removes the folder path in the activity's selected set.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import media.browse.LyricFileManager;
import media.browse.ScrollState;
import app.views.SelectBoxListener;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.entity.LyricFile;
import com.prisario.music.view.SelectBox;

import java.util.ArrayList;

public final class ScanSettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SelectBoxListener {
    public final ScanSettingActivity activity;
    public final SelectBox selectBox;
    public final ImageView image;
    public final TextView title;
    public final TextView extra;

    public LyricFile lyricFile;

    public ScanSettingViewHolder(ScanSettingActivity activity, View view) {
        super(view);
        this.activity = activity;
        selectBox = view.findViewById(R.id.scan_setting_item_checkbox);
        image = view.findViewById(R.id.scan_setting_item_image);
        title = view.findViewById(R.id.scan_setting_item_title);
        extra = view.findViewById(R.id.scan_setting_item_extra);
        selectBox.setOnSelectChangedListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LyricFile lyricFile = this.lyricFile;
        boolean changed = false;
        if (lyricFile.directory) {
            LyricFileManager lyricFileManager = activity.fileManager;
            lyricFileManager.getClass();
            if (lyricFile.directory) {
                ArrayList<LyricFile> children = lyricFileManager.listChildren(lyricFile);
                // An empty folder is not entered: the stack, the list and the scroll states stay
                // as they are.
                if (!children.isEmpty()) {
                    // The current folder goes onto the stack and allFiles is replaced by its
                    // children, so the list shows one level down.
                    lyricFileManager.lyricHolder.push(lyricFile);
                    changed = true;
                    lyricFileManager.allFiles.clear();
                    lyricFileManager.allFiles.addAll(children);
                }
                if (changed) {
                    // remember the scroll position of the level being left
                    ScrollState scrollState = new ScrollState();
                    // The saved position is the first visible item plus the top offset of the
                    // first attached child view (0 when none is attached). It is stored under
                    // depth minus 1, so tapping a depth 1 folder stores the top-level position
                    // under key 0.
                    scrollState.startIndex = activity.layoutManager.findFirstVisibleItemPosition();
                    View childAt = activity.layoutManager.getChildAt(0);
                    int top = 0;
                    if (childAt != null) {
                        top = childAt.getTop();
                    }
                    scrollState.topOffset = top;
                    activity.scrollStates.put(this.lyricFile.depth - 1, scrollState);
                    activity.refreshList();
                }
            }
        }
    }

    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean selected) {
        // Only changes made by the user update selectedPaths; other changes of the box leave it
        // untouched.
        if (fromUser) {
            if (selected) {
                activity.selectedPaths.add(lyricFile.path);
            } else {
                activity.selectedPaths.remove(lyricFile.path);
            }
        }
    }
}
