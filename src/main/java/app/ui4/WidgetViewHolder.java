/*
 * Holds one row of the widget list. It builds a rounded ripple background from the current theme
 * and, on click, asks the launcher to pin the row's widget class. The pin request is skipped when
 * the manufacturer is empty or appears in the activity's unsupported list. In those cases, and
 * when pinning is unavailable or the request returns false, WidgetTipsDialog is shown instead.
 */
package app.ui4;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityWidget;

import app.dialog.WidgetTipsDialog;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import player.lyric.ClassRange;

public final class WidgetViewHolder
  extends RecyclerView.ViewHolder
  implements View.OnClickListener
{
  /**
   * This must be set before any click, because onClick uses its type field as the widget provider
   * class.
   */
  public ClassRange widgetData;
  public final ActivityWidget activity;
  public final ImageView imageView;
  public final TextView titleView;
  
  public WidgetViewHolder(ActivityWidget activity, View view)
  {
    super(view);
    this.activity = activity;
    this.imageView = ((ImageView)view.findViewById(R.id.widget_image));
    this.titleView = ((TextView)view.findViewById(R.id.widget_title));
    view.setOnClickListener(this);
    Theme theme = ThemeManager.getInstance().getCurrentTheme();
    // The background tint depends on whether the theme is dark, and the corner radius is 6 dp
    // converted to pixels for this activity.
    int color = theme.isDarkTheme() ? 452984831 : 436207616;
    int rippleColor = theme.getRippleColor();
    int radius = DensityUtils.dp2px(activity, 6.0F);
    view.findViewById(R.id.widget_item).setBackground(CommonUtils.createRoundRectRipple(radius, color, rippleColor));
  }
  
  @Override
  public final void onClick(View view)
  {
    // A click that comes before the throttle interval has passed is ignored.
    if (!AppUtils.isThrottleElapsed()) {
      return;
    }
    ActivityWidget activity = this.activity;
    String manufacturer = Build.MANUFACTURER;
    // an empty or listed manufacturer skips the pin request and shows the tips dialog
    boolean listed = true;
    if (!TextUtils.isEmpty(manufacturer))
    {
      listed = false;
      String[] manufacturers = activity.unsupportedManufacturers;
      for (int i = 0; i < manufacturers.length; i++) {
        // Both names are lowercased before comparing, so a match does not depend on letter case.
        if (manufacturers[i].toLowerCase().equals(manufacturer.toLowerCase()))
        {
          listed = true;
          break;
        }
      }
    }
    if (!listed)
    {
      Class widgetClass = this.widgetData.type;
      AppWidgetManager manager = AppWidgetManager.getInstance(activity);
      // The API-26 check guards the pin calls, and a true result means the system accepted the
      // request, so no dialog is shown. Success is reported with the action_widget_add_success
      // broadcast, and FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (manager.isRequestPinAppWidgetSupported()) && (SystemCompat.requestPinWidget(manager, new ComponentName(activity, widgetClass),
          PendingIntent.getBroadcast(activity, 0, new Intent("action_widget_add_success"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)))) {
        return;
      }
    }
    new WidgetTipsDialog().show(activity.getSupportFragmentManager(), null);
  }
}
