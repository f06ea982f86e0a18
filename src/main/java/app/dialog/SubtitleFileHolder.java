/*
 * Row holder for the local subtitle browser. bind shows an entry's path with a folder or subtitle
 * icon, and a click either opens the folder or picks the file. It writes straight into the owning
 * LocalSubtitleSearchDialog's fields, so that dialog's currentPath, pathView and mediaItem are
 * shared state.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.FileData;

import app.skin.ThemeManager;
import app.thread.CommonUtils;

public final class SubtitleFileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * This is the last entry given to bind, and onClick acts on it, so a recycled row acts on
     * whatever it currently shows.
     */
    public FileData file;
    public final ImageView iconView;
    public final TextView nameView;
    public final LocalSubtitleSearchDialog dialog;


    public SubtitleFileHolder(LocalSubtitleSearchDialog localSubtitleSearchDialog, View view) {
        super(view);
        this.dialog = localSubtitleSearchDialog;
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
        view.setOnClickListener(this);
        // Theming runs with the dialog as tag interpreter, so the dialog's interpretTag decides
        // how tagged children are styled.
        ThemeManager.getInstance().applyWithInterpreter(view, localSubtitleSearchDialog);
    }

    public void bind(FileData fileData) {
        this.file = fileData;
        String str = fileData.path;
        this.nameView.setText(str);
        if (fileData.directory) {
            this.iconView.setImageResource(R.drawable.vector_item_folder);
        } else {
            this.iconView.setImageResource(R.drawable.vector_subtile_file);
        }
    }

    public void onClick(View view) {
        FileData fileData = this.file;
        LocalSubtitleSearchDialog localSubtitleSearchDialog = this.dialog;
        // A folder replaces the dialog's current path with the entry's name, shows it and reloads
        // with a null argument, and the dialog stays open.
        if (fileData.directory) {
            localSubtitleSearchDialog.currentPath = fileData.name;
            localSubtitleSearchDialog.pathView.setText(localSubtitleSearchDialog.currentPath);
            localSubtitleSearchDialog.startLoad(null);
            return;
        }
        // A file is passed by name to renameMediaItem for the dialog's media item, then the dialog
        // closes.
        CommonUtils.renameMediaItem(localSubtitleSearchDialog.mediaItem, fileData.name);
        localSubtitleSearchDialog.dismiss();
    }
}
