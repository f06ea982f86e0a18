/*
 * List adapter whose row kind is fixed at construction by viewType. APP and WALL bind GiftEntity
 * items into gift_list_view_item rows through view holders that own the click handling, and differ
 * only in how the new or hot badge is chosen. The QuestionActivity constructor selects ITEM, which
 * binds plain strings and highlights the one equal to the activity's selectedQuestion. Data comes
 * from the constructor or from setGifts, and every switch sends ITEM through its default branch.
 */
package appwall.gift;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import app.tasks.ColorMath;
import app.skin.ThemeManager;
import app.gift5.GiftUtils;
import app.ui4.TextViewHolder;
import app.util2.AppUtils;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.music.activity.video.QuestionActivity;

import java.util.ArrayList;
import java.util.List;

public final class GiftAdapter extends BaseAdapter {

  /**
   * Row kinds stored in viewType; getGift and setGifts have only an APP case, so WALL and ITEM
   * both take their default branch.
   */
  static final int APP = 0;
  static final int WALL = 1;
  static final int ITEM = 2;

  public final int viewType;
  public final Activity activity;
  /**
   * Null until setGifts for the FragmentActivity constructor; getCount checks for null explicitly
   * only in the APP branch, and the ITEM branch calls size() directly.
   */
  public List gifts;

  public GiftAdapter(FragmentActivity activity, int type) {
    this.viewType = type;
    this.activity = activity;
  }

  public GiftAdapter(QuestionActivity activity, ArrayList questions) {
    this.viewType = ITEM;
    this.activity = activity;
    this.gifts = questions;
  }

  public final GiftEntity getGift(int position) {
    switch (viewType) {
      case APP:
        return (GiftEntity) gifts.get(position);
      default:
        return (GiftEntity) gifts.get(position);
    }
  }

  public final void setGifts(ArrayList gifts) {
    switch (viewType) {
      case APP:
        this.gifts = gifts;
        notifyDataSetChanged();
        break;
      default:
        this.gifts = gifts;
        notifyDataSetChanged();
        break;
    }
  }

  @Override
  public int getCount() {
    switch (viewType) {
      case APP:
        return gifts == null ? 0 : gifts.size();
      case WALL:
        return CommonUtils.sizeOf(gifts);
      default:
        return gifts.size();
    }
  }

  @Override
  public Object getItem(int position) {
    switch (viewType) {
      case APP:
        return getGift(position);
      case WALL:
        return getGift(position);
      default:
        return (String) gifts.get(position);
    }
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they change meaning whenever setGifts replaces the list.
    switch (viewType) {
      case APP:
        return position;
      case WALL:
        return position;
      default:
        return position;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    switch (viewType) {
      case APP: {
        GiftAppViewHolder holder;
        // Recycled rows carry their holder in the tag, so inflation and findViewById run once per
        // row view.
        if (convertView == null) {
          convertView = activity.getLayoutInflater().inflate(R.layout.gift_list_view_item, null);
          holder = new GiftAppViewHolder(this, convertView);
          convertView.setTag(holder);
        } else {
          holder = (GiftAppViewHolder) convertView.getTag();
        }
        GiftEntity gift = getGift(position);
        // Rebinding the holder's gift makes its click handler act on the item at this position,
        // not the one the recycled row first showed.
        holder.gift = gift;
        holder.titleView.setText(gift.title);
        // index 1 shows the "new" image, index 7 shows "hot", and index 4 shows nothing.
        int badgeIcon = gift.index > 2 ? R.drawable.appwall_hot_2 : R.drawable.appwall_new_2;
        holder.newBadge.setImageResource(badgeIcon);
        // The badge is also hidden once clicked is nonzero or P is true.
        boolean showBadge = gift.clicked == 0 && !gift.P && ((gift.index >= 0 && gift.index <= 2) || (gift.index >= 6 && gift.index <= 8));
        holder.newBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        AppUtils.loadGiftIcon(holder.iconView, gift.icon);
        return holder.itemView;
      }
      case WALL: {
        GiftItemViewHolder holder;
        if (convertView == null) {
          convertView = activity.getLayoutInflater().inflate(R.layout.gift_list_view_item, null);
          holder = new GiftItemViewHolder(convertView);
          convertView.setTag(holder);
        } else {
          holder = (GiftItemViewHolder) convertView.getTag();
        }
        GiftEntity gift = getGift(position);
        holder.gift = gift;
        holder.titleView.setText(gift.title);
        boolean[] badges = GiftUtils.getWallFlags(gift);
        // New is checked first, so a gift with both flags set shows the new badge.
        if (badges[0]) {
          holder.newBadge.setImageResource(R.drawable.appwall_new_2);
          holder.newBadge.setVisibility(View.VISIBLE);
        } else if (badges[1]) {
          holder.newBadge.setImageResource(R.drawable.appwall_hot_2);
          holder.newBadge.setVisibility(View.VISIBLE);
        } else {
          // Hidden explicitly so a recycled row does not keep the previous gift's badge.
          holder.newBadge.setVisibility(View.GONE);
        }
        AppUtils.loadGiftIcon(holder.iconView, gift.icon);
        return holder.itemView;
      }
      default: {
        TextViewHolder holder;
        if (convertView == null) {
          // Passing parent with false applies the list's layout params without attaching the view;
          // this branch relies on the activity being a QuestionActivity.
          convertView = ((QuestionActivity) activity).getLayoutInflater().inflate(R.layout.video_item_safe_security_question, parent, false);
          holder = new TextViewHolder();
          holder.textView = convertView.findViewById(R.id.question_text);
          convertView.setTag(holder);
        } else {
          holder = (TextViewHolder) convertView.getTag();
        }
        String question = (String) gifts.get(position);
        holder.textView.setText(question);
        // Selection is string equality with selectedQuestion; a null entry is never selected.
        boolean selected = question != null && question.equals(((QuestionActivity) activity).selectedQuestion);
        Drawable background;
        // Unselected rows get a ripple in ripple_color; the selected row gets a flat fill of the
        // theme colour at 20 percent alpha.
        if (gifts == null || !selected) {
          background = CommonUtils.createRectRipple(0, ((QuestionActivity) activity).getResources().getColor(R.color.ripple_color));
        } else {
          background = CommonUtils.createRoundRectDrawable(0.0f, ColorMath.withAlpha(0.2f, ThemeManager.getInstance().getCurrentTheme().getThemeColor()));
        }
        // The background is replaced on every bind so a recycled row never keeps an old highlight.
        convertView.setBackground(background);
        return convertView;
      }
    }
  }
}
