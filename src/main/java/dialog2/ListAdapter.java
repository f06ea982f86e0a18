/*
 * Renders config.items as text rows and marks the row at config.selectedIndex as selected. Colors
 * come from the config; the pressed highlight is derived once in the constructor. Per-row styling
 * is applied only when a row view is first inflated, and recycled rows reuse their ListItemHolder
 * from the view tag.
 */
package dialog2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.common.BaseSingleDbQuery;
import color.ColorUtil;

public final class ListAdapter extends BaseAdapter {
  public final Context context;
  public final ListDialogConfig config;
  public final int highlightColor;

  public ListAdapter(Context context, ListDialogConfig config) {
    this.context = context;
    this.config = config;
    // Takes the first nonzero of tintColor, secondaryTintColor, tertiaryTintColor and titleColor,
    // else black, and keeps its RGB with alpha 26 of 255 (about 10%); when all are zero the result
    // is 0x1A000000.
    int color = config.tintColor;
    if (color == 0) {
      color = config.secondaryTintColor;
      if (color == 0) {
        color = config.tertiaryTintColor;
        if (color == 0) {
          color = config.titleColor;
          if (color == 0) {
            color = Color.BLACK;
          }
        }
      }
    }
    this.highlightColor = Color.argb(26, Color.red(color), Color.green(color), Color.blue(color));
  }

  @Override
  public int getCount() {
    // A null items list shows as an empty list.
    return config.items != null ? config.items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return config.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ListItemHolder holder;
    ListDialogConfig config = this.config;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(config.itemLayoutRes, null);
      holder = new ListItemHolder(view, config);
      // 0 means no left icon; the icon and tint are set only for new rows, and a recycled row
      // keeps what it got here.
      if (config.leftIconRes != 0) {
        int disabledColor = ColorUtil.withAlpha(config.baseColor, 0x80);
        ColorStateList tintList = BaseSingleDbQuery.buildThreeStateColorList(disabledColor, config.tintColor, disabledColor);
        int leftIconRes = config.leftIconRes;
        ImageView leftIcon = holder.leftIcon;
        leftIcon.setImageResource(leftIconRes);
        ImageViewCompat.setImageTintList(leftIcon, tintList);
        leftIcon.setVisibility(View.VISIBLE);
      }
      ColorStateList textColor = BaseSingleDbQuery.buildSelectedColorStateList(config.baseColor, config.tintColor);
      TextView label = holder.label;
      label.setTextColor(textColor);
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.itemTextSize);
      view.setBackground(BaseSingleDbQuery.createColorStateDrawable(highlightColor));
      view.setTag(holder);
    } else {
      holder = (ListItemHolder) view.getTag();
    }
    // Selection is reapplied on every bind because a recycled row may still carry the state of
    // another position.
    boolean itemChecked = position == this.config.selectedIndex;
    holder.leftIcon.setSelected(itemChecked);
    holder.rightIcon.setSelected(itemChecked);
    TextView label = holder.label;
    label.setSelected(itemChecked);

    label.setText(this.config.items.get(position));
    return view;
  }
}
