/*
 * Caches a popup row's root and its four child views, looked up once by id when the row is
 * inflated.
 */
package popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;

public final class PopupViewHolder {
    public final ImageView arrow;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final View rootView;
    public final TextView text;

    public PopupViewHolder(View rootView) {
        this.rootView = rootView;
        this.leftIcon = rootView.findViewById(R.id.b_popup_left_icon);
        this.rightIcon = rootView.findViewById(R.id.b_popup_right_icon);
        this.text = rootView.findViewById(R.id.b_popup_text);
        this.arrow = rootView.findViewById(R.id.b_popup_arrow);
    }
}
