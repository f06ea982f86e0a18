/*
 * Holds the views of one effect page so the adapter can bind an effect item to them through direct
 * field access. The constructor looks up the title, background, effect view and album views once
 * and hands the square frame a MeasureSpecCalculator for its sizing.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.view.JYRotationalImageView;
import com.prisario.music.view.effect.EffectView;
import com.prisario.music.view.square.SquareFrameLayout;

import app.effect2.EffectItem;
import app.layout.MeasureSpecCalculator;
import app.viewpager.PageHolder;

public final class EffectHolder extends PageHolder {
    /**
     * Item last bound into this page; it stays null until the adapter's bind step assigns it.
     */
    public EffectItem effect;
    public final ImageView background;
    public final EffectView effectView;
    public final JYRotationalImageView album;
    public final TextView title;
    public final JYEffectActivity activity;
    public EffectHolder(JYEffectActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.title = itemView.findViewById(R.id.title);
        this.background = itemView.findViewById(R.id.effect_bg);
        this.effectView = itemView.findViewById(R.id.effectView);
        this.album = itemView.findViewById(R.id.album);
        SquareFrameLayout layout = itemView.findViewById(R.id.square_layout);
        layout.setSquare(new MeasureSpecCalculator(0.68f, 1));
    }
}
