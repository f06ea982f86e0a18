/*
 * View holder for the "go up" row in the subtitle browser. A click moves the dialog's currentPath
 * to its parent and reloads, unless currentPath equals one of the storage roots; in that case it
 * shows the storage root list under the directory label instead.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.FileData;

import app.skin.ThemeManager;
import app.util2.FileUtils;

public final class ParentFolderHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public final LocalSubtitleSearchDialog owner;

    public ParentFolderHolder(LocalSubtitleSearchDialog dialog2, View view) {
        super(view);
        owner = dialog2;
        TextView textView = view.findViewById(R.id.name);
        view.setOnClickListener(this);
        ThemeManager.getInstance().applyWithInterpreter(view, dialog2);
    }

    @Override
    public final void onClick(View view) {
        boolean found = false;
        int i = 0;
        LocalSubtitleSearchDialog dialog2 = owner;
        while (true) {
            // A linear search for an exact string match, so a path that differs from a root only
            // by a trailing separator does not count as a root.
            if (i >= dialog2.storagePaths.size()) {
                break;
            }
            String currentPath = (String) dialog2.storagePaths.get(i);
            String currentPath2 = dialog2.currentPath;
            if (!TextUtils.equals(currentPath, currentPath2)) {
                i++;
            } else {
                found = true;
                break;
            }
        }
        if (!found) {
            // Not at a root: the path label is updated and a new background load is started for
            // the parent folder.
            dialog2.currentPath = FileUtils.getParentDirectory(dialog2.currentPath);
            dialog2.pathView.setText(dialog2.currentPath);
            dialog2.startLoad(null);
            return;
        }
        // At a root, currentPath is left unchanged and no load runs. The adapter receives
        // rootData's children directly, so clicking again repeats this same branch.
        owner.pathView.setText(R.string.video_left_menu_directory);
        SubtitleSearchAdapter adapter = dialog2.adapter;
        FileData rootData = dialog2.rootData;
        adapter.getClass();
        adapter.files = rootData.children;
        adapter.showHeader = rootData.visible;
        adapter.notifyDataSetChanged();
    }
}
