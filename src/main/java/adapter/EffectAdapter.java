/*
 * Lists equalizer effects as selectable chips, taking the list from the EffectManager passed in.
 * Each EffectHolder binds one Effect and marks it selected when its preset matches the manager's
 * current effect. It then hands its views to the theme manager with the holder as tag interpreter.
 * Holders read editable and selectionListener when they draw and handle clicks.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.audioeffect.EffectManager;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.video.overlay.EqualizerPanel;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.equalizer.Effect;

import java.util.ArrayList;
import android.view.View;

public final class EffectAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final EffectManager controller;
    public boolean editable = false;
    /**
     * This holds the manager's own list reference, so changes made there show after a refresh. It
     * stays null when the manager passed in is null.
     */
    public ArrayList effects;
    /**
     * This is left null here, and holders open dialogs only once it is set.
     */
    public EqualizerPanel selectionListener;

    public EffectAdapter(LayoutInflater layoutInflater, EffectManager equalizerController) {
        inflater = layoutInflater;
        controller = equalizerController;
        if (equalizerController != null) {
            effects = equalizerController.effects;
        }
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(effects);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EffectHolder equalizerEffectHolder = (EffectHolder) holder;
        // Binding is skipped while the list is empty.
        if (CommonUtils.sizeOf(effects) != 0) {
            equalizerEffectHolder.effect = (Effect) effects.get(i);
            boolean z = true;
            // The add icon shows only on the first chip.
            equalizerEffectHolder.addIcon.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            equalizerEffectHolder.addIcon.setEnabled(editable);
            // A chip counts as selected when its preset equals the current effect's preset. Names
            // are not compared here.
            if (equalizerEffectHolder.effect.preset != equalizerEffectHolder.adapter.controller.currentEffect.preset) {
                z = false;
            }
            equalizerEffectHolder.container.setSelected(z);
            equalizerEffectHolder.nameText.setSelected(z);
            equalizerEffectHolder.addIcon.setSelected(z);
            equalizerEffectHolder.nameText.setText(equalizerEffectHolder.effect.getName());
            // Theming runs after the selected states are set, because EffectHolder.interpretTag
            // reads isSelected and editable to choose colours.
            ThemeManager.getInstance().applyWithInterpreter(equalizerEffectHolder.container, equalizerEffectHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EffectHolder(this, inflater.inflate(R.layout.item_equlizer_effect_layout, viewGroup, false));
    }
}
