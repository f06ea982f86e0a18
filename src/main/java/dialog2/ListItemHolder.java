/*
 * Holds the left icon, right icon and text views of one list row, so ListAdapter looks them up
 * once per inflation; the label's single-line mode follows the config at creation.
 */
package dialog2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;

public final class ListItemHolder {
  public final View itemView;
  public final ImageView leftIcon;
  public final ImageView rightIcon;
  public final TextView label;

  public ListItemHolder(View itemView, ListDialogConfig config) {
    this.itemView = itemView;
    this.leftIcon = itemView.findViewById(R.id.common_list_item_image_left);
    this.rightIcon = itemView.findViewById(R.id.common_list_item_image_right);
    this.label = itemView.findViewById(R.id.common_list_item_text);
    this.label.setSingleLine(config.singleLine);
  }
}
