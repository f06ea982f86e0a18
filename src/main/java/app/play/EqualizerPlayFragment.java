/*
 * Shows the equalizer page: an on/off select box, the current preset's name and icon, and a
 * horizontal list of band sliders. Slider drags become band levels on the EffectManager held by
 * EffectController, and EqualizerChangeEvent drives each view refresh, including the forced one in
 * onResume. The band count is read from EffectSettings once, when the view is created. Tapping the
 * preset area opens either the effect dialog or a preset popup, depending on whether the current
 * preset index is 0.
 */
package app.play;

import app.views.SeekBar2Listener;
import app.views.SelectBoxListener;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.EqualizerToggleButton2;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.recycle.SmoothLinearLayoutManager;

import adapter.EqualizerBandAdapter;

import app.audioeffect.EqualizerChangeEvent;
import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import audio.effect.AppContext;
import audio.effect.EffectSettings;
import app.event.EventHandler;
import equalizer.ui.EffectAdapter;

import java.util.Arrays;

public class EqualizerPlayFragment extends BaseFragment implements View.OnClickListener, SeekBar2Listener, SelectBoxListener {

    public SelectBox equalizerToggle;
    public TextView equalizerTypeText;
    public ImageView equalizerTypeImage;
    public ImageView equalizerTypeArrow;
    public View equalizerTypeLayout;
    public RecyclerView equalizerRecycler;
    public EqualizerBandAdapter equalizerAdapter;

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("equalizerSelectBox".equals(tag)) {
            ((EqualizerToggleButton2) view).setSelectColor(theme.getAccentColor());
            return true;
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_equalizer;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        equalizerToggle = view.findViewById(R.id.equalizer_toggle);
        equalizerToggle.setOnSelectChangedListener(this);
        equalizerTypeText = view.findViewById(R.id.equalizer_type_text);
        equalizerTypeImage = view.findViewById(R.id.equalizer_type_image);
        equalizerTypeImage.setOnClickListener(this);
        equalizerTypeArrow = view.findViewById(R.id.equalizer_type_arrow);
        equalizerTypeLayout = view.findViewById(R.id.equalizer_type_layout);
        equalizerTypeLayout.setOnClickListener(this);

        equalizerRecycler = view.findViewById(R.id.equalizer_recycler);
        // The band count must be set before the first notify so the adapter binds the right number
        // of sliders; the enabled flag is then pushed to the bound rows with the "updateState"
        // payload instead of a full rebind.
        equalizerAdapter = new EqualizerBandAdapter(this.getLayoutInflater());
        equalizerAdapter.bandCount = ((EffectSettings) AppContext.getInstance().payload).getBandCount();
        equalizerAdapter.notifyDataSetChanged();
        equalizerAdapter.seekBarListener = this;
        equalizerAdapter.enabled = EffectController.getInstance().isEffectActive();
        equalizerAdapter.notifyItemRangeChanged(0, equalizerAdapter.bandCount, "updateState");
        SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(RecyclerView.HORIZONTAL);
        equalizerRecycler.setLayoutManager(layoutManager);
        equalizerRecycler.setAdapter(equalizerAdapter);
        // Called after the adapter is attached, so there are items to scroll to.
        layoutManager.scrollToLast(equalizerRecycler);
    }

    @EventHandler
    public void onEqualizerChanged(EqualizerChangeEvent event) {
        EffectManager effectManager = (EffectManager) EffectController.getInstance().data;
        if (event.textChanged) {
            equalizerTypeText.setText(effectManager.currentEffect.getName());
            equalizerTypeImage.setColorFilter(Color.WHITE);
            // indexOfCurrent() is shifted down by one: current index 0 becomes -1 and gets the
            // save icon in the accent color, indexes 1 to 22 map onto the 22 entries checked here,
            // and anything higher shows the user-defined icon. For example current index 5 uses
            // effectIcons[4].
            int index = effectManager.indexOfCurrent() - 1;
            // presets that have a bundled icon
            if (index >= 0 && index < 22) {
                equalizerTypeImage.setImageResource(EffectAdapter.effectIcons[index]);
            } else if (index == -1) {
                equalizerTypeImage.setImageResource(R.drawable.vector_equalizer_save);
                equalizerTypeImage.setColorFilter(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            } else {
                equalizerTypeImage.setImageResource(R.drawable.vector_effect_defined);
            }
        }
        if (event.enabledChanged) {
            boolean enabled = EffectController.getInstance().isEffectActive();
            equalizerAdapter.enabled = enabled;
            equalizerAdapter.notifyItemRangeChanged(0, equalizerAdapter.bandCount, "updateState");
            equalizerToggle.setSelected(enabled);
            // When disabled, the icon, arrow and border take one fixed dim color and the preset
            // area and sliders are disabled recursively; when enabled, preset 0 keeps the accent
            // tint, as in the text branch above.
            if (!enabled) {
                equalizerTypeImage.setColorFilter(0xFF808080);
            } else if (((EffectManager) EffectController.getInstance().data).indexOfCurrent() == 0) {
                equalizerTypeImage.setColorFilter(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            } else {
                equalizerTypeImage.setColorFilter(Color.WHITE);
            }
            equalizerTypeArrow.setColorFilter(enabled ? Color.WHITE : 0xFF808080);
            rootView.findViewById(R.id.equalizer_view).setBackgroundColor(enabled ? Color.WHITE : 0xFF808080);
            CommonUtils.setEnabledRecursively(equalizerTypeLayout, enabled);
            CommonUtils.setEnabledRecursively(rootView.findViewById(R.id.equalizer_seek_parent), enabled);
        }
        if (event.bandChanged) {
            if (equalizerAdapter != null) {
                // Marks every band as first-bound, then notifies all bands with the
                // "updateAnimation" payload, so every row takes that update and not only the
                // changed ones.
                Arrays.fill(equalizerAdapter.firstBind, true);
                equalizerAdapter.notifyItemRangeChanged(0, equalizerAdapter.bandCount, "updateAnimation");
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.equalizer_type_image:
                // At preset index 0 the image opens the effect dialog; at any other index it acts
                // like the layout and opens the preset popup anchored there.
                if (((EffectManager) EffectController.getInstance().data).indexOfCurrent() == 0) {
                    AppUtils.showEffectDialog(activity);
                } else {
                    new EffectAdapter((BaseActivity) activity).show(equalizerTypeLayout);
                }
                break;
            case R.id.equalizer_type_layout:
                new EffectAdapter((BaseActivity) activity).show(equalizerTypeLayout);
                break;
        }
    }

    @Override
    public final void onSelectBoxChanged(SelectBox selectBox, boolean isSelected, boolean byUser) {
        // Only a selection reaches the controller, with byUser as the argument; deselecting the
        // box makes no call from here.
        if (isSelected) {
            EffectController.getInstance().setEffectEnabled(byUser);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar2 seekBar) {
        // Stops the horizontal RecyclerView from taking the drag as a scroll while a slider is
        // held; onStopTrackingTouch releases it.
        equalizerRecycler.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Maps the slider linearly onto -1500..1500: progress 75 of max 100 gives a ratio of
            // 0.75 and a level of (1.5 - 1) × 1500 = 750, progress 0 gives -1500, and the midpoint
            // gives 0. Changes not made by the user are ignored, and the band index comes from the
            // slider's seek_bar_index tag.
            float ratio = ((float) progress) / seekBar.getMax();
            int band = (Integer) seekBar.getTag(R.id.seek_bar_index);
            ((EffectManager) EffectController.getInstance().data).setBand(band, (int) ((ratio * 2 - 1) * 1500.0F));
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar2 seekBar) {
        equalizerRecycler.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the views from the controller on every resume, so the page shows the current
        // state even if it changed while paused.
        onEqualizerChanged(new EqualizerChangeEvent(true, true, false, true));
    }

}
