/*
 * Popup menu that lists the equalizer effects held by EffectManager, skips the first entry and
 * picks each row's icon by its preset number. The current effect's row is drawn in the theme's
 * accent colour and every other row in black. A tap dismisses the menu and selects the effect. A
 * long press opens a list dialog with rename, plus delete for effects whose enabled flag is false,
 * and EffectMenuClickListener handles it in mode 0.
 */
package equalizer.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.music.activity.base.BaseActivity;

import app.menu.PopupMenuBase;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.util2.ActivityLifecycleTracker;
import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.skin.Theme;
import popup.PopupItem;
import dialog2.ListDialogConfig;
import dialog2.TypedDialog;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

public final class EffectAdapter extends PopupMenuBase {
  /**
   * Indexed by preset minus 2, so presets 2 to 23 map to these 22 icons and any other preset uses
   * vector_effect_defined.
   */
  public static final int[] effectIcons =
      new int[] {
        R.drawable.vector_effect_normal,
        R.drawable.vector_effect_classical,
        R.drawable.vector_effect_dance,
        R.drawable.vector_effect_straightness,
        R.drawable.vector_effect_folk,
        R.drawable.vector_effect_heavymetal,
        R.drawable.vector_effect_hiphop,
        R.drawable.vector_effect_jazz,
        R.drawable.vector_effect_pop,
        R.drawable.vector_effect_rock,
        R.drawable.vector_effect_acoustic,
        R.drawable.vector_effect_bassboost,
        R.drawable.vector_effect_trebleboost,
        R.drawable.vector_effect_vocalboost,
        R.drawable.vector_effect_headphone,
        R.drawable.vector_effect_deep,
        R.drawable.vector_effect_electronic,
        R.drawable.vector_effect_latin,
        R.drawable.vector_effect_loud,
        R.drawable.vector_effect_lounge,
        R.drawable.vector_effect_piano,
        R.drawable.vector_effect_rb
      };
  public final EffectManager equalizer;

  public EffectAdapter(BaseActivity baseActivity) {
    super(baseActivity, false, 1);
    this.equalizer = (EffectManager) EffectController.getInstance().data;
    inflateList();
  }

  @Override
  public final void bindLeftIcon(ImageView imageView, PopupItem popupItem, Theme theme) {
    super.bindLeftIcon(imageView, popupItem, theme);
    // Rows store the effect's list index in textRes, the same value onItemSelected uses, so it can
    // be compared with the current index.
    int currentEffect = equalizer.indexOfCurrent();
    ImageViewCompat.setImageTintList(
        imageView,
        ColorStateList.valueOf(
            popupItem.textRes == currentEffect ? theme.getAccentColor() : Color.BLACK));
  }

  @Override
  public final void bindText(TextView textView, PopupItem popupItem, Theme theme) {
    super.bindText(textView, popupItem, theme);
    int currentEffect = equalizer.indexOfCurrent();
    textView.setTextColor(popupItem.textRes == currentEffect ? theme.getAccentColor() : Color.BLACK);
  }

  @Override
  public final Drawable getBackgroundDrawable() {
    GradientDrawable gradientDrawable = new GradientDrawable();
    // The fill colour depends on b_2.w(), and the popup corners are rounded by 16dp.
    gradientDrawable.setColor(android.support.v4.media.b_2.w() ? -1513241 : -1);
    gradientDrawable.setCornerRadius(
        DensityUtils.dpToPx(
            ActivityLifecycleTracker.getInstance().getApplication(), 16.0f));
    return gradientDrawable;
  }

  @Override
  public final int getWindowHeight() {
    // The window height is half the value CommonUtils.getScreenHeight returns for the activity.
    return CommonUtils.getScreenHeight(activity, false) / 2;
  }

  @Override
  public final ArrayList createItems() {
    ArrayList arrayList = new ArrayList();
    ArrayList arrayList2 = equalizer.effects;
    // The loop starts at 1, so the first entry of effects never appears in the menu, while the row
    // indices stay equal to the effects indices.
    for (int i = 1; i < arrayList2.size(); i++) {
      Effect effect = (Effect) arrayList2.get(i);
      // Example: preset 2 gives effectIcons[0], vector_effect_normal, while preset 1 or 24 falls
      // to the default icon.
      int i2 = effect.preset - 2;
      int i1;
      if (i2 >= 0 && i2 < effectIcons.length) {
        i1 = effectIcons[i2];
      } else {
        i1 = R.drawable.vector_effect_defined;
      }
      PopupItem createTextItem = PopupItem.createTextItem(i);
      createTextItem.text = effect.getName();
      createTextItem.leftIconRes = i1;
      arrayList.add(createTextItem);
    }
    return arrayList;
  }

  @Override
  public final int measureWidth(List list) {
    // The width is capped at two thirds of the screen width; a 1080 wide screen caps it at 720.
    return Math.min(
        super.measureWidth(list), (CommonUtils.getScreenWidth(activity) * 2) / 3);
  }

  @Override
  public final void initListView(View view) {
    super.initListView(view);
    listView.setVerticalScrollBarEnabled(true);
    listView.setScrollbarFadingEnabled(true);
  }

  @Override
  public final void onItemSelected(PopupItem popupItem) {
    dismiss();
    int i = popupItem.textRes;
    EffectManager equalizer = this.equalizer;
    ArrayList arrayList2 = equalizer.effects;
    // The row index is bounds-checked against the current effects list before it is used.
    if (!CommonUtils.isIndexOutOfBounds(i, arrayList2)) {
      equalizer.selectEffect((Effect) arrayList2.get(i));
    }
  }

  @Override
  public final boolean onItemLongPress(PopupItem popupItem) {
    ArrayList arrayList2 = equalizer.effects;
    int i = popupItem.textRes;
    if (CommonUtils.isIndexOutOfBounds(i, arrayList2)) {
      return true;
    }
    dismiss();
    Effect effect = (Effect) arrayList2.get(i);
    ArrayList arrayList = new ArrayList(2);
    arrayList.add(activity.getString(R.string.rename));
    // Delete is added only when enabled is false, so the dialog's second row exists only for those
    // effects.
    if (!effect.enabled) {
      arrayList.add(activity.getString(R.string.delete));
    }
    ListDialogConfig dialog =
        com.bumptech.glide.c_2.Q(activity);
    dialog.title = activity.getString(R.string.equalizer_edit);
    dialog.items = arrayList;
    // Mode 0 maps row 0 to rename and row 1 to delete, matching the order of the list built above.
    dialog.itemClickListener = new EffectMenuClickListener(
        activity, dialog, effect, 0);
    TypedDialog.showList(activity, dialog);
    return true;
  }

  @Override
  public final void showAt(View view) {
    // The popup drops below the anchor with an 8dp vertical offset.
    window.showAsDropDown(view, 0, DensityUtils.dpToPx(activity, 8.0f));
  }
}
