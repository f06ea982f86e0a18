/*
 * Holds one attachment row. It finds the image, remove and add views, sends clicks on the remove
 * and add buttons to this holder and clears the row's own click listener. It styles the add button
 * with a tint and a rounded ripple background whose colours follow the current theme's light mode.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;

public final class AttachmentImageHolder extends VideoItemHolder {
    public final ImageView addButton;
    public final ImageView imageView;
    public final View removeButton;

    public AttachmentImageHolder(VideoListAdapter videoListAdapter, View view) {
        super(videoListAdapter, view);
        imageView = view.findViewById(R.id.item_image);
        removeButton = view.findViewById(R.id.item_remove);
        addButton = view.findViewById(R.id.item_add);
        // The row's own click listener is cleared, so only the remove and add buttons get
        // listeners here.
        view.setOnClickListener(null);
        removeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // This is the ripple's corner radius: 6 dp converted to pixels for this device's density.
        int dipToPx = DensityUtils.dipToPx(view.getContext(), 6.0f);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        CommonUtils.setImageTint(addButton, android.support.v4.media.b_2.w() ? -5131342 : 872415231);
        addButton.setBackground(CommonUtils.createRoundRectRipple(dipToPx, theme.isLightMode() ? 218103808 : 452984831, theme.isLightMode() ? 637534208 : 872415231));
    }
}
