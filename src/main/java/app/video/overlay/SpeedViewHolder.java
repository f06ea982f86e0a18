/*
 * One speed cell that applies its own themed background and also handles taps, updating the shared
 * selected speed on SpeedAdapter and forwarding it to the host overlay.
 */
package app.video.overlay;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MiscUtils;
import app.skin.TagInterpreter;
import app.skin.Theme;

import com.elift.hdplayer.R;

public final class SpeedViewHolder extends RecyclerView.ViewHolder implements TagInterpreter, View.OnClickListener {
    public final SpeedAdapter adapter;
    public final LinearLayout background;
    public final TextView label;
    public float speed;

    public SpeedViewHolder(SpeedAdapter speedAdapter, View view) {
        super(view);
        this.adapter = speedAdapter;
        this.background = (LinearLayout) view.findViewById(R.id.speed_bg);
        this.background.setSelected(false);
        this.label = (TextView) view.findViewById(R.id.item_speed_text);
        view.setOnClickListener(this);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Claims the "speed_item_bg" tag even when the view is not a ViewGroup, returning true so
        // the tag counts as handled; any other tag returns false.
        if ("speed_item_bg".equals(obj)) {
            if (view instanceof ViewGroup) {
                boolean isSelected = view.isSelected();
                // Eight values give the x and y radii for each of the four corners, in pixels.
                float[] radii = {10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f};
                ShapeDrawable shapeDrawable = new ShapeDrawable();
                shapeDrawable.setShape(new RoundRectShape(radii, null, null));
                shapeDrawable.getPaint().setColor(isSelected ? MiscUtils.currentId() : 452984831);
                view.setBackground(shapeDrawable);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
        SpeedAdapter speedAdapter = this.adapter;
        // Tapping the speed that is already selected does nothing. Otherwise the value goes to
        // setSpeed scaled by 100, e.g. 1.25 becomes 125.
        if (speedAdapter.speed != this.speed) {
            speedAdapter.speed = this.speed;
            speedAdapter.host.setSpeed(this.speed * 100.0f);
        }
    }
}
