/*
 * Holder for WALL rows: it finds the icon, title and badge views, makes the whole row clickable,
 * and on click hides the badge and hands the gift last bound by GiftAdapter to
 * GiftManager.openGift.
 */
package appwall.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.gift.GiftManager;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;

public final class GiftItemViewHolder implements View.OnClickListener {

  public final View itemView;
  public final TextView titleView;
  public final ImageView iconView;
  public final ImageView newBadge;
  public GiftEntity gift;

  public GiftItemViewHolder(View itemView) {
    this.itemView = itemView;
    iconView = itemView.findViewById(R.id.iv_gift_icon);
    titleView = itemView.findViewById(R.id.tv_gift_title);
    newBadge = itemView.findViewById(R.id.new_image);
    itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    newBadge.setVisibility(View.GONE);
    GiftManager.getInstance().openGift(gift);
  }
}
