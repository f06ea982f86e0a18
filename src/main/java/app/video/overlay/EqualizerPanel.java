/*
 * Builds and drives an audio-effects panel over the video player, with a horizontal list of effect
 * presets, a horizontal list of equalizer bands, bass and virtualizer dials, left and right
 * balance dials, a reverb picker, and on/off boxes for the equalizer and for balance. f() inflates
 * the layout, sets this object as listener on the controls and seeds them from EffectController
 * and EffectSettings. User input leaves through onProgressChanged, onSelectBoxChanged and onClick.
 * onEqualizerChanged pulls shared effect state back into the views, both when the panel is first
 * built and whenever an EqualizerChangeEvent arrives. Theming works by handing this object to
 * ThemeManager as the TagInterpreter.
 */
package app.video.overlay;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.v_2;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.RotateStepBar;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.recycle.SmoothLinearLayoutManager;

import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.audioeffect.EffectSettings;
import app.audioeffect.EqualizerChangeEvent;
import app.common.BaseSingleDbQuery;
import app.dialog.VideoPopupMenu;
import app.gift2.GiftDbManager;
import app.schedule.DelayedTaskHandler;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import drawable.DrawableTint;
import app.util4.CommonUtils;
import app.views.SelectBoxListener;
import app.views.SeekBar2Listener;
import adapter.EffectAdapter;
import adapter.EqualizerAdapter;
import audio.effect.AppContext;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;
import app.event.OnEvent;
import task.PostedAction;

import java.util.Arrays;

public final class EqualizerPanel extends v_2
    implements SelectBoxListener, SeekBar2Listener, View.OnClickListener, TagInterpreter {

  public SelectBox equalizerBox;
  public SelectBox balanceBox;
  public NestedScrollView scrollView;
  public View equalizerMenu;
  public View seekParent;
  public View bassParent;
  public View balanceParent;
  public TextView reverbText;
  public View reverbLayout;
  public SeekBar2 bassBar;
  public SeekBar2 virtualBar;
  public SeekBar2 leftBar;
  public SeekBar2 rightRotateBar;
  public View rootView;

  public RecyclerView equalizerRecycler;
  public EqualizerAdapter bandAdapter;
  public RecyclerView effectRecycler;
  public EffectAdapter effectAdapter;
  public SmoothLinearLayoutManager effectLayoutManager;

  public EqualizerPanel(VideoPlayActivity activity) {
    super(activity);
  }

  @Override
  public View f() {
    rootView = ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_equalizer_view, null);
    scrollView = rootView.findViewById(R.id.equalizer_scroll_view);
    equalizerMenu = rootView.findViewById(R.id.equlizer_menu);
    equalizerBox = rootView.findViewById(R.id.equalizer_box);
    equalizerBox.setOnSelectChangedListener(this);
    balanceBox = rootView.findViewById(R.id.equalizer_balance_box);
    balanceBox.setOnSelectChangedListener(this);
    effectRecycler = rootView.findViewById(R.id.effect_recycler);
    effectLayoutManager = new SmoothLinearLayoutManager();
    effectLayoutManager.pendingScroll = true;
    effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    effectRecycler.setLayoutManager(effectLayoutManager);
    effectAdapter = new EffectAdapter(((VideoPlayActivity) b).getLayoutInflater(),
        (EffectManager) EffectController.getInstance().data);
    effectRecycler.setAdapter(effectAdapter);
    effectAdapter.selectionListener = this;
    // editable mirrors isEffectActive() when the panel is built. onSelectBoxChanged refreshes it
    // whenever the user toggles the equalizer box.
    effectAdapter.editable = EffectController.getInstance().isEffectActive();
    effectAdapter.notifyDataSetChanged();
    equalizerRecycler = rootView.findViewById(R.id.equalizer_recycler);
    bandAdapter = new EqualizerAdapter(((VideoPlayActivity) b).getLayoutInflater());
    // The band count is read from the AppContext payload, cast to audio.effect.EffectSettings,
    // which is a different class from the imported app.audioeffect.EffectSettings. It must be set
    // before the notify calls below, because notifyItemRangeChanged uses count as its range size.
    bandAdapter.count = ((audio.effect.EffectSettings) AppContext.getInstance().payload).getBandCount();
    bandAdapter.notifyDataSetChanged();
    bandAdapter.listener = this;
    bandAdapter.enabled = EffectController.getInstance().isEffectActive();
    // The "updateState" payload lets bound rows take a partial refresh instead of a full rebind.
    // onEqualizerChanged sends the same payload when the enabled state changes.
    bandAdapter.notifyItemRangeChanged(0, bandAdapter.count, "updateState");
    SmoothLinearLayoutManager layoutManager =
        new SmoothLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
    equalizerRecycler.setLayoutManager(layoutManager);
    equalizerRecycler.setAdapter(bandAdapter);
    layoutManager.scrollToLast(equalizerRecycler);

    reverbText = rootView.findViewById(R.id.equalizer_reverb);
    reverbLayout = rootView.findViewById(R.id.equalizer_reverb_layout);
    reverbLayout.setOnClickListener(this);
    setReverbName(EffectSettings.getReverbPreset());

    seekParent = rootView.findViewById(R.id.equalizer_seek_parent);
    bassParent = rootView.findViewById(R.id.equalizer_bass_parent);
    balanceParent = rootView.findViewById(R.id.equalizer_balance_parent);
    bassBar = rootView.findViewById(R.id.equalizer_bass_rotate);
    // All four dials use a 0–1000 range and are seeded by scaling a stored 0.0–1.0 value by
    // getMax(). For example, a bass strength of 0.35 gives progress (int) (1000 * 0.35) = 350.
    bassBar.setMax(1000);
    bassBar.setOnSeekBarChangeListener(this);
    virtualBar = rootView.findViewById(R.id.equalizer_virtual_rotate);
    virtualBar.setMax(1000);
    virtualBar.setOnSeekBarChangeListener(this);
    bassBar.setProgress((int) (bassBar.getMax() * EffectController.getInstance().loadBassStrength()));
    virtualBar.setProgress(
        (int) (virtualBar.getMax() * EffectController.getInstance().loadVirtualizerStrength()));
    leftBar = rootView.findViewById(R.id.equalizer_left_rotate);
    leftBar.setMax(1000);
    leftBar.setOnSeekBarChangeListener(this);
    rightRotateBar = rootView.findViewById(R.id.equalizer_right_rotate);
    rightRotateBar.setMax(1000);
    rightRotateBar.setOnSeekBarChangeListener(this);
    // Balance dials use the same mapping with the stored channel volumes. A left volume of 1.0
    // becomes progress 1000.
    leftBar.setProgress((int) (leftBar.getMax() * EffectController.getInstance().getLeftVolume()));
    rightRotateBar.setProgress(
        (int) (rightRotateBar.getMax() * EffectController.getInstance().getRightVolume()));
    balanceBox.setSelected(EffectSettings.isSoundBalanceEnabled());

    rootView.findViewById(R.id.eq_reset).setOnClickListener(this);
    rootView.findViewById(R.id.eq_back).setOnClickListener(this);
    rootView.findViewById(R.id.eq_outside).setOnClickListener(this);
    // Feeds one freshly built event through the normal event handler, so the initial list scroll,
    // enabled state and band animation use the same code as later changes.
    onEqualizerChanged(new EqualizerChangeEvent(true, true, false, true));
    // This runs only after every view is found and seeded. interpretTag picks some tints from the
    // views' current selected state, so styling earlier would use stale state.
    ThemeManager.getInstance().applyWithInterpreter(rootView, this);
    return rootView;
  }

  /**
   * The index selects from the equalizer_free_verb string array. It must lie within that array, or
   * the lookup throws ArrayIndexOutOfBoundsException.
   */
  public void setReverbName(int index) {
    String[] reverbs = ((VideoPlayActivity) b).getResources().getStringArray(R.array.equalizer_free_verb);
    reverbText.setText(reverbs[index]);
  }

  @Override
  public void b() {
    super.b();
    Configuration configuration = ((VideoPlayActivity) b).getResources().getConfiguration();
    int longSide = CommonUtils.getScreenLongSide((VideoPlayActivity) b);
    // The scroll view is narrowed only in landscape on screens whose long side is at most 1000 px.
    // For a 960 px long side, its width becomes (int) (0.15 * 960) = 144 px and its height fills
    // the parent.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        && longSide <= 1000) {
      LinearLayout.LayoutParams linearLayoutParams =
          (LinearLayout.LayoutParams) scrollView.getLayoutParams();
      linearLayoutParams.width = (int) (15f / 100 * longSide);
      linearLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
      scrollView.setLayoutParams(linearLayoutParams);
    }
  }

  @Override
  public Drawable i() {
    ColorDrawable colorDrawable = new ColorDrawable();
    colorDrawable.setColor(Color.TRANSPARENT);
    return colorDrawable;
  }

  @Override
  public boolean A() {
    return true;
  }

  @Override
  public void onProgressChanged(SeekBar2 seekBar2, int progress, boolean fromUser) {
    // Progress is not applied here. The bar, value and fromUser flag are handed to a
    // SeekBarProgressTask, which is posted under the key "onRotateChange" with a 100 ms delay.
    DelayedTaskHandler.postKeyed("onRotateChange",
        new SeekBarProgressTask(this, progress, seekBar2, fromUser), 100L);
  }

  @Override
  public void onStartTrackingTouch(SeekBar2 seekBar2) {
    // While a dial is dragged, the band list and scroll view are told not to intercept touches.
    // Without this, a drag could be taken over as a scroll of either container.
    // onStopTrackingTouch releases both.
    equalizerRecycler.requestDisallowInterceptTouchEvent(true);
    scrollView.requestDisallowInterceptTouchEvent(true);
  }


  @Override
  public void onStopTrackingTouch(SeekBar2 seekBar2) {
    equalizerRecycler.requestDisallowInterceptTouchEvent(false);
    scrollView.requestDisallowInterceptTouchEvent(false);
  }

  @Override
  public boolean interpretTag(Theme theme, Object tag, View view) {
    if ("theme_arrow" .equals(tag)) {
      ImageViewCompat.setImageTintList((ImageView) view,
          BaseSingleDbQuery.buildColorStateList(theme.getAccentColor(), 0x66FFFFFF));
      return true;
    }
    // This branch does not return, so control continues to the later checks and the method ends
    // with false for this tag.
    if ("video_equalizer_commen" .equals(tag)) {
      if (view instanceof ImageView) {
        ImageViewCompat.setImageTintList((ImageView) view,
            BaseSingleDbQuery.buildColorStateList(Color.WHITE, 0x66FFFFFF));
      }
    }
    if ("equalizerSelectBox" .equals(tag)) {
      if (view instanceof SelectBox) {
        // The tint color is chosen from isSelected() at the moment of the theme pass, so the pass
        // is rerun after selection changes, as onEqualizerChanged and onSelectBoxChanged do.
        ImageViewCompat.setImageTintList((ImageView) view,
            BaseSingleDbQuery.buildColorStateList(view.isSelected() ? theme.getAccentColor() : Color.WHITE, 0x66FFFFFF));
      }
      return true;
    }
    if ("equalizerSeekBar" .equals(tag)) {
      if (view instanceof SeekBar2) {
        ((SeekBar2) view).setThumbOverlayColor(
            BaseSingleDbQuery
                .buildColorStateList(theme.getAccentColor(), 0xFF6F6F6F));
        int accentColor = theme.getAccentColor();
        // The progress layer is a state list, gray when disabled and accent when enabled. It is
        // wrapped in a ClipDrawable that clips horizontally from the start, so the filled part
        // grows with progress over a translucent white track.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable
            .addState(BaseSingleDbQuery.stateDisabled, CommonUtils.createRoundRectDrawable(50, 0xFF6F6F6F));
        stateListDrawable.addState(BaseSingleDbQuery.stateEnabled, CommonUtils.createRoundRectDrawable(50, accentColor));
        ClipDrawable clipDrawable = new ClipDrawable(stateListDrawable, Gravity.START,
            ClipDrawable.HORIZONTAL);
        LayerDrawable progressDrawable = new LayerDrawable(
            new Drawable[] {
                CommonUtils.createRoundRectDrawable(50, 0x4DFFFFFF), clipDrawable });
        // The layer ids let the bar find its track and progress layers by the standard
        // android.R.id.background and android.R.id.progress ids.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);
        ((SeekBar2) view).setProgressDrawable(progressDrawable);
      }
      return true;
    }
    if ("equalizerRotateStepBar" .equals(tag)) {
      if (view instanceof RotateStepBar) {
        Drawable onPlug =
            ((VideoPlayActivity) b).getResources().getDrawable(R.drawable.equalizer_rotate_plug_on);
        Drawable overlayPlug =
            ((VideoPlayActivity) b).getResources().getDrawable(R.drawable.equalizer_rotate_plug_on_overlay);
        DrawableTint.setTintList(overlayPlug, ColorStateList.valueOf(theme.getAccentColor()));
        LayerDrawable layerDrawable =
            new LayerDrawable(
                new Drawable[] {
                    onPlug, overlayPlug });
        Drawable offPlug =
            ((VideoPlayActivity) b).getResources().getDrawable(R.drawable.equalizer_rotate_plug);
        // StateListDrawable uses the first matching entry, and the empty state set matches every
        // state. That is why the enabled entry must be added first, with the off plug as the
        // fallback. setState starts the drawable on the off plug.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(BaseSingleDbQuery.stateEnabled, layerDrawable);
        stateListDrawable.addState(BaseSingleDbQuery.emptyStateSet, offPlug);
        stateListDrawable.setState(BaseSingleDbQuery.emptyStateSet);
        ((RotateStepBar) view).setIndicatorDrawable(stateListDrawable);
        ((RotateStepBar) view).setCircleProgressColor(theme.getAccentColor());
      }
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.equalizer_reverb_layout:
        // Opens the reverb choices as a popup anchored to the reverb row. Its handler is a
        // GiftDbManager built around this panel.
        new VideoPopupMenu((VideoPlayActivity) b,
            new GiftDbManager(this, 16))
                .show(reverbLayout);
        break;
      case R.id.eq_reset: {
        MessageDialogConfig config = com.bumptech.glide.c_2.P(
            (VideoPlayActivity) b);
        config.title = ((VideoPlayActivity) b).getString(R.string.equalizer_reset);
        config.message = ((VideoPlayActivity) b).getString(R.string.equalizer_reset_message);
        config.positiveText = ((VideoPlayActivity) b).getString(R.string.ok);
        config.negativeText = ((VideoPlayActivity) b).getString(R.string.cancel);
        // The dialog only gathers confirmation. The positive button runs DialogClickHandler, and
        // the dismiss listener is also built around this panel.
        config.positiveListener = new DialogClickHandler(this, 0);
        config.dismissListener =
            new DialogDismissListener(this, 0);
        TypedDialog.showMessage((VideoPlayActivity) b, config);
        break;
      }
      case R.id.eq_back:
      // A tap on the back button or outside the panel takes the same path, g().
      case R.id.eq_outside:
        g();
        break;
    }
  }

  @OnEvent
  public void onEqualizerChanged(EqualizerChangeEvent event) {
    // The four flags are checked one by one, so a single event can refresh several parts of the
    // panel in the order list, enabled state, text, bands.
    EffectManager effectManager = (EffectManager) EffectController.getInstance().data;
    if (event.listChanged) {
      // Subtracting 1 and adding it back makes the posted scroll target indexOfCurrent() itself.
      // For example, an index of 4 gives currentIndex 3 and a target of 4. The scroll is posted so
      // that it runs on a later turn of the UI queue, after the data-set change.
      int currentIndex = effectManager.indexOfCurrent() - 1;
      effectAdapter.notifyDataSetChanged();
      effectRecycler.post(new PostedAction(effectLayoutManager, effectRecycler, currentIndex + 1, 17));
    }
    if (event.enabledChanged) {
      // The enabled state is pushed to the band rows, the equalizer box and, recursively, the
      // seek, bass and reverb containers. balanceParent is left alone here because the balance box
      // governs it. The theme pass then reruns, because SelectBox tints depend on selection.
      boolean enabled = EffectController.getInstance().isEffectActive();
      bandAdapter.enabled = enabled;
      bandAdapter.notifyItemRangeChanged(0, bandAdapter.count, "updateState");
      equalizerBox.setSelected(enabled);
      CommonUtils.setEnabledRecursively(seekParent, enabled);
      CommonUtils.setEnabledRecursively(bassParent, enabled);
      CommonUtils.setEnabledRecursively(reverbLayout, enabled);
      ThemeManager.getInstance().applyWithInterpreter(rootView, this);
    }
    if (event.textChanged) {
      // Unlike the list and enabled branches above, the text and band branches check for adapters
      // that have not been created yet.
      if (effectAdapter != null) {
        effectAdapter.notifyDataSetChanged();
      }
    }
    if (event.bandChanged) {
      if (bandAdapter != null) {
        // Marking every band as animated before the "updateAnimation" payload lets each bound row
        // run its animation on the partial refresh.
        Arrays.fill(bandAdapter.animatedFlags, true);
        bandAdapter.notifyItemRangeChanged(0, bandAdapter.count, "updateAnimation");
      }
    }
  }

  @Override
  public void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean nowIsSelected) {
    if (equalizerBox == selectBox) {
      // Only user toggles are written to EffectController. A change reported with fromUser false
      // leaves the stored effect setting untouched.
      if (fromUser) {
        EffectController.getInstance().setEffectEnabled(nowIsSelected);
        effectAdapter.editable = EffectController.getInstance().isEffectActive();
        effectAdapter.notifyDataSetChanged();
      }
    } else if (balanceBox == selectBox) {
      // The balance dials follow the box whatever the source of the change. The theme pass on
      // balanceBox alone retints it for its new selected state.
      leftBar.setEnabled(nowIsSelected);
      rightRotateBar.setEnabled(nowIsSelected);
      ThemeManager.getInstance().applyWithInterpreter(balanceBox, this);
      if (fromUser) {
        EffectController.getInstance().setSoundBalanceEnabled(nowIsSelected);
      }
      // The container's enabled state comes from the stored setting in EffectSettings, not from
      // nowIsSelected. The box is then re-enabled so it stays usable if the recursive call
      // disabled it, letting the user turn balance back on.
      CommonUtils.setEnabledRecursively(balanceParent,
          EffectSettings.isSoundBalanceEnabled());
      balanceBox.setEnabled(true);
    }
  }
}
