/*
 * Holds the views of one menu row and forwards a tap anywhere on the row to the owning
 * VideoBottomDialog, along with the DialogItem that MenuItemAdapter last bound.
 */
package app.dialog2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;

import com.elift.hdplayer.R;

public final class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set in onBindViewHolder; null until the holder is first bound.
     */
    public DialogItem item;
    public final VideoBottomDialog listener;

    public final ImageView icon;
    public final ImageView rightIcon;
    public final TextView textView;
    public final View divider;


    public MenuItemViewHolder(VideoBottomDialog dialog, View viewItem) {
        super(viewItem);
        listener = dialog;
        icon = viewItem.findViewById(R.id.menu_item_image);
        rightIcon = viewItem.findViewById(R.id.menu_item_right_icon);
        textView = viewItem.findViewById(R.id.menu_item_text);
        divider = viewItem.findViewById(R.id.menu_item_divider);
        viewItem.setOnClickListener(this);
        // Themes the row once, when it is created, with the dialog as tag interpreter, so tags
        // such as dialogItemText are styled by VideoBottomDialog.interpretTag.
        ThemeManager.getInstance().applyWithInterpreter(viewItem, dialog);
    }

    @Override
    public void onClick(View view) {
        this.listener.onMenuItemClick(this.item);
    }
}
