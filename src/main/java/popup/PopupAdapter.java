/*
 * Adapts the popup's PopupItem list for its ListView. Rows are inflated once and recycled through
 * a PopupViewHolder kept in a keyed tag. Icon and text binding is delegated to the owning
 * BasePopupWindow, while the adapter itself draws the arrow and the ripple background. The owner
 * must be a PopupMenuBase, because getView reads its mode.
 */
package popup;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;

import app.menu.PopupMenuBase;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;

import color.ColorUtil;

import colors.TaskExecutor;

import java.util.List;

public final class PopupAdapter extends BaseAdapter {
    public final List items;
    public final BasePopupWindow popup;
    public final LayoutInflater inflater;

    public PopupAdapter(BasePopupWindow popup, List items, LayoutInflater inflater) {
        this.popup = popup;
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public final int getCount() {
        List items = this.items;
        // A null list yields an empty adapter instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return (PopupItem) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, matching the position lookup in the click handlers.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        BasePopupWindow popup;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.b_popupwindow_list_item, parent, false);
            convertView.getContext();
            popup = this.popup;
            int itemHeight = popup.getItemHeight();
            ViewGroup.LayoutParams layoutParams;
            // For an item height other than -1 the row gets it as both minimum and layout height;
            // when the inflated view has no layout params, new ones use MATCH_PARENT width (-1).
            if (itemHeight != -1) {
                convertView.setMinimumHeight(itemHeight);
                layoutParams = convertView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new AbsListView.LayoutParams(-1, itemHeight);
                } else {
                    layoutParams.height = itemHeight;
                }

                convertView.setLayoutParams(layoutParams);
            }

            holder = new PopupViewHolder(convertView);
            // The holder is stored under a keyed tag, leaving the plain tag free; the recycle
            // branch reads the same key.
            convertView.setTag(R.id.b_popup_text, holder);
        } else {
            holder = (PopupViewHolder) convertView.getTag(R.id.b_popup_text);
            popup = this.popup;
        }

        // The theme is read on each bind, so rebinding picks up a theme change.
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        PopupItem item = (PopupItem) this.items.get(position);
        popup.bindLeftIcon(holder.leftIcon, item, theme);
        popup.bindText(holder.text, item, theme);
        popup.bindRightIcon(holder.rightIcon, item, theme);
        ImageView arrow;
        if (item.showArrow) {
            arrow = holder.arrow;
            arrow.setVisibility(View.VISIBLE);
            // The arrow is tinted with the theme text color at alpha 128.
            ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(ColorUtil.withAlpha(TaskExecutor.textColor(((AbstractTheme) theme).supportsLightText()), 128)));
        } else {
            holder.arrow.setVisibility(View.GONE);
        }

        PopupMenuBase menu = (PopupMenuBase) popup;
        // This ripple color is kept for themes with light-text support and replaced otherwise;
        // disabled rows get a zero ripple color.
        int rippleColor = 436207616;
        View rootView = holder.rootView;
        // Every menu variant draws the same ripple background.
        switch (menu.mode) {
            case 0:
            default:
                if (!((AbstractTheme) theme).supportsLightText()) {
                    rippleColor = 654311423;
                }
                if (!item.disabled) {
                    rootView.setBackground(CommonUtils.createRectRipple(0, rippleColor));
                } else {
                    rootView.setBackground(CommonUtils.createRectRipple(0, 0));
                }
                break;
        }

        return convertView;
    }
}
