/*
 * Shows one effect-group row: an icon, a name and a use button whose selected state marks the
 * active effect. updateUseState compares effectItem's id with the id of the EqualizerEffect held
 * by EffectController, so the adapter's full bind must assign effectItem before it runs. A click
 * on an unselected button switches the controller to this effect and stores its index and an
 * enabled flag in EffectSettings.prefs. A click on the selected button turns group sound effects
 * off. Either way, the adapter then refreshes every non-header row with the "updateState" payload.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;
import app.common.BaseSingleDbQuery;
import app.equalizer.EqualizerEffect;
import app.prefs.PreferenceEditor;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;

public final class EffectGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EffectGroupAdapter adapter;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView useButton;
    /**
     * Assigned on every full bind; null until the holder is first bound.
     */
    public EffectItem effectItem;

    public EffectGroupHolder(EffectGroupAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        iconView = (ImageView) itemView.findViewById(R.id.group_effect_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.group_effect_item_name);
        useButton = (TextView) itemView.findViewById(R.id.group_effect_item_use);
        useButton.setOnClickListener(this);
        int primaryColor = ThemeManager.getInstance().getCurrentTheme().getPrimaryColor();
        int w = DensityUtils.dipToPx(itemView.getContext(), 100.0f);
        int strokeWidth = DensityUtils.dipToPx(itemView.getContext(), 1.5f);
        // The button background switches on state between a stroked ripple in the theme's primary
        // color and one in a fixed color; the width is 100dp and the stroke 1.5dp, both converted
        // to pixels.
        useButton.setBackground(BaseSingleDbQuery.createStateDrawable(CommonUtils.createStrokedRoundRectRipple(w, strokeWidth, primaryColor, 0, 452984831), CommonUtils.createStrokedRoundRectRipple(w, strokeWidth, -2130706433, 0, 452984831), null));
        // The text color follows the same selected state as the background, so setSelected in
        // updateUseState restyles both.
        useButton.setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(primaryColor, -2130706433));
    }

    public final void updateUseState() {
        boolean isUse = false;
        // Casts the controller's owner to EqualizerEffect; only an id match marks this row as in
        // use.
        if (((EqualizerEffect) EffectController.getInstance().owner).getId() == effectItem.id) {
            isUse = true;
        }
        useButton.setSelected(isUse);
        useButton.setText(isUse ? R.string.in_use : R.string.use);
    }

    @Override
    public final void onClick(View v) {
        // An unselected button means this effect is not active, so the click applies it.
        if (!useButton.isSelected()) {
            EffectController controller = EffectController.getInstance();
            int id = effectItem.id;
            controller.setEffectGroup(EqualizerEffect.create(id, true));

            PreferenceEditor editor = EffectSettings.prefs;
            // The value comes first and the key second in this editor's putInt.
            editor.putInt(id, "group_sound_effect_index");
            // Writes the enable flag only when it is not already true.
            if (!editor.getBoolean("group_sound_effect_enable", false)) {
                editor.putBoolean("group_sound_effect_enable", true);
            }
        } else {
            // Tapping the effect that is already in use turns group sound effects off; it does not
            // reapply the effect.
            EffectController.getInstance().setGroupSoundEffect(false);
        }
        // The range starts at 1 to skip the header and covers getItemCount() - 1 rows, which is
        // the six effects; the payload sends each row through the button-only refresh.
        adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "updateState");
    }
}
