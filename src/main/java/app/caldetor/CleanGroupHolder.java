/*
 * Row holder for a cleaner category. It styles the size cell once and gives views tagged
 * themeDrawable a rounded, tinted background through the theme interpreter. A click opens the
 * matching detail screen, but only after the activity's loading flag is true, so a category can't
 * be opened before a scan result has arrived.
 */
package app.caldetor;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.ActivityFilterDuplicate;
import com.prisario.music.activity.clean.BaseCleanVideoActivity;
import com.prisario.music.activity.clean.VideoCleanerActivity;
import com.prisario.music.view.CleanTextViewWithLoading;

import app.skin.Theme;
import app.skin.TagInterpreter;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.DensityUtils;

public final class CleanGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagInterpreter {
    public final TextView titleText;
    public final TextView subtitleText;
    public final CleanTextViewWithLoading sizeView;
    /**
     * Assigned on each bind by CleanGroupAdapter and read by onClick to pick the target screen.
     */
    public CleanGroup group;
    public final CleanGroupAdapter adapter;

    public CleanGroupHolder(CleanGroupAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleText = view.findViewById(R.id.clean_title);
        this.subtitleText = view.findViewById(R.id.clean_subtitle);
        this.sizeView = view.findViewById(R.id.clean_size);
        this.sizeView.setTextColor(adapter.activity.getResources().getColor(R.color.default_theme_color));
        this.sizeView.setTextSize(18.0f);
        this.sizeView.setLoadingViewSize(DensityUtils.dp2px(adapter.activity, 40.0f));
        this.sizeView.setSubtitleViewVisible(false);
        view.setOnClickListener(this);
        // Theming runs with this holder as the interpreter, so the themeDrawable tag below is
        // handled here.
        ThemeManager.getInstance().applyWithInterpreter(view, this);
    }

    public boolean interpretTag(Theme theme, Object tag, View view) {
        if ("themeDrawable".equals(tag)) {
            CleanGroupAdapter adapter = this.adapter;
            float radius = DensityUtils.dp2px(adapter.activity, 20.0f);
            // RoundRectShape takes eight radii, an x and y pair per corner, so all four corners
            // get the same 20dp rounding.
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
            drawable.getPaint().setColor(adapter.activity.getResources().getColor(R.color.default_theme_color_10));
            view.setBackground(drawable);
            // Returning true reports the tag as handled; every other tag returns false.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive inside the AppUtils throttle window are dropped, so one quick double
        // tap can't open the screen twice.
        if (!AppUtils.isThrottleElapsed()) return;
        VideoCleanerActivity activity = this.adapter.activity;
        if (!activity.loading) return;
        CleanGroup g = this.group;
        int type = g.type;
        // Type 1 (duplicates) opens the duplicate filter without reloading data; the big and
        // watched types open the shared list screen with the type passed as an extra.
        if (type == 1) {
            Intent i2 = new Intent(activity, ActivityFilterDuplicate.class);
            i2.putExtra("loadData", false);
            activity.startActivity(i2);
        } else {
            int def = BaseCleanVideoActivity.defaultType;
            Intent i3 = new Intent(activity, BaseCleanVideoActivity.class);
            i3.putExtra("type", type);
            activity.startActivity(i3);
        }
    }
}
