/*
 * Binds and styles a single equalizer effect chip. interpretTag draws the name text, the add icon
 * and the rounded background from the chip's selected state and the adapter's editable flag.
 * onClick makes the tapped effect current through the adapter's EffectManager and refreshes the
 * list, or opens the effect dialog when the current first effect is tapped. onLongClick on the
 * current effect opens a rename or delete menu.
 */
package adapter;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.BaseSingleDbQuery;
import app.core.MiscUtils;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.tasks.ColorMath;
import app.util3.AppUtils;
import app.video.overlay.DialogDismissListener;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.music.activity.video.VideoPlayActivity;

import drawable.DrawableTint;
import dialog2.ListDialogConfig;
import dialog2.TypedDialog;
import equalizer.ui.EffectMenuClickListener;

import java.util.ArrayList;

public final class EffectHolder extends RecyclerView.ViewHolder implements TagInterpreter, View.OnClickListener, View.OnLongClickListener {
    public final EffectAdapter adapter;
    public final AppCompatImageView addIcon;
    public final TextView nameText;
    public final LinearLayout container;
    /**
     * EffectAdapter.onBindViewHolder sets this, so it is null until the first bind.
     */
    public Effect effect;

    public EffectHolder(EffectAdapter effectAdapter, View view) {
        super(view);
        adapter = effectAdapter;
        addIcon = view.findViewById(R.id.effect_add);
        nameText = view.findViewById(R.id.effect_name);
        container = view.findViewById(R.id.ll_equlizer_bg);
        container.setOnClickListener(this);
        container.setOnLongClickListener(this);
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        // The selected state set by the adapter before theming drives every colour choice below.
        boolean isSelected = view.isSelected();
        // This tag serves both the name text and the add icon, told apart by view type.
        if ("equlizer_text".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(adapter.editable ? isSelected ? -1 : -855638017 : -8355712);
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                // Three instances are resolved, one per state, and each is tinted separately
                // below.
                Drawable drawable = ColorMath.resolveDrawable(view.getContext(), R.drawable.vector_equalizer_add);
                Drawable drawable2 = ColorMath.resolveDrawable(view.getContext(), R.drawable.vector_equalizer_add);
                Drawable drawable3 = ColorMath.resolveDrawable(view.getContext(), R.drawable.vector_equalizer_add);
                if (isSelected) {
                    DrawableTint.applyTint(drawable2, -1);
                }
                // The disabled-state copy is tinted only when the list is not editable.
                if (!adapter.editable) {
                    DrawableTint.applyTint(drawable3, 1728053247);
                }
                // A StateListDrawable uses the first state set that matches in the order added.
                // Selected-enabled is checked before disabled, and the empty set added last
                // catches every other state.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(BaseSingleDbQuery.stateSelectedEnabled, drawable2);
                stateListDrawable.addState(BaseSingleDbQuery.stateDisabled, drawable3);
                stateListDrawable.addState(BaseSingleDbQuery.emptyStateSet, drawable);
                imageView.setImageDrawable(stateListDrawable);
            }
            return true;
        } else if ("equalizer_bg".equals(obj)) {
            if (view instanceof ViewGroup) {
                // Each corner takes an x and a y radius, so eight values of 40 round all four
                // corners.
                float[] fArr = new float[]{40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f};
                // This is a 2-pixel inset on each side. The inner shape is cut out of the outer
                // one, leaving a ring.
                RectF rectF = new RectF(2.0f, 2.0f, 2.0f, 2.0f);
                ShapeDrawable shapeDrawable = new ShapeDrawable();
                RoundRectShape roundRectShape = new RoundRectShape(fArr, null, null);
                RoundRectShape roundRectShape2 = new RoundRectShape(fArr, rectF, new float[]{40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f});
                // filled when selected and editable, outlined otherwise
                RoundRectShape shape = adapter.editable && isSelected ? roundRectShape : roundRectShape2;
                shapeDrawable.setShape(shape);
                // Same three-way colour choice as the text: editable and selected, editable only,
                // not editable.
                shapeDrawable.getPaint().setColor(adapter.editable ? isSelected ? MiscUtils.currentId() : -855638017 : -8355712);
                view.setBackground(shapeDrawable);
            }
            return true;
        } else {
            // Any other tag is reported as not handled.
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        Effect effect;
        // Clicks do nothing when the list is not editable or before the first bind.
        if (adapter.editable && (effect = this.effect) != null) {
            // Tapping the effect that is already current while it sits at index 0 opens the effect
            // dialog instead of reselecting it. TextUtils.equals treats two null names as equal.
            if (TextUtils.equals(effect.getName(), adapter.controller.currentEffect.getName()) && adapter.controller.indexOfCurrent() == 0) {
                if (adapter.selectionListener != null) {
                    AppUtils.showEffectDialog((VideoPlayActivity) adapter.selectionListener.b);
                    return;
                }
                return;
            }
            // Otherwise the tapped effect becomes current, and a full refresh moves the highlight.
            adapter.controller.selectEffect(this.effect);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false when not editable, or below for an effect that is not current, leaves
        // the long press unconsumed and shows no menu.
        if (!adapter.editable) {
            return false;
        }
        Effect effect = this.effect;
        if (effect.preset != adapter.controller.currentEffect.preset) {
            return false;
        }
        if (adapter.selectionListener != null) {
            VideoPlayActivity videoPlayActivity = (VideoPlayActivity) adapter.selectionListener.b;
            // The capacity of 2 fits rename plus the optional delete entry.
            ArrayList arrayList = new ArrayList(2);
            arrayList.add(videoPlayActivity.getString(R.string.rename));
            // Rename is always offered. Delete is added only when the effect's enabled flag is
            // false.
            if (!effect.enabled) {
                arrayList.add(videoPlayActivity.getString(R.string.video_delete));
            }
            ListDialogConfig dialogConfig = com.bumptech.glide.c_2.Q(videoPlayActivity);
            dialogConfig.title = videoPlayActivity.getString(R.string.equalizer_edit);
            dialogConfig.items = arrayList;
            // The menu click handler gets the activity, the dialog config and the long-pressed
            // effect.
            dialogConfig.itemClickListener = new EffectMenuClickListener(videoPlayActivity, dialogConfig, effect, 1);
            dialogConfig.dismissListener = new DialogDismissListener(videoPlayActivity, 2);
            TypedDialog.showList(videoPlayActivity, dialogConfig);
        }
        // The long press is consumed even when no listener is set, so Android does not also
        // deliver a click.
        return true;
    }
}
