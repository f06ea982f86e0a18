package appwall.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.schedule.AppHelper;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;

/**
 * Row holder for APP adapters. A click hides the badge, increments clicked, posts work to the IO
 * executor, then launches the app.
 */
public final class GiftAppViewHolder implements View.OnClickListener {

  public final GiftAdapter adapter;
  public final View itemView;
  public final TextView titleView;
  public final ImageView iconView;
  public final ImageView newBadge;
  public GiftEntity gift;

  public GiftAppViewHolder(GiftAdapter adapter, View itemView) {
    this.adapter = adapter;
    this.itemView = itemView;
    iconView = itemView.findViewById(R.id.iv_gift_icon);
    titleView = itemView.findViewById(R.id.tv_gift_title);
    newBadge = itemView.findViewById(R.id.new_image);
    itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // GiftAdapter shows this badge only while clicked is 0, so the increment keeps it hidden on rebind.
    newBadge.setVisibility(View.GONE);
    gift.clicked++;
    AppHelper.getIoExecutor().execute(new androidx.activity.DispatchRunnable(this, 22));
    // A toast tells the user when the app could not be launched.
    if (!DensityUtils.launchApp(adapter.activity, gift.packageName)) {
      Toast.makeText(adapter.activity, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
    }
  }
}
