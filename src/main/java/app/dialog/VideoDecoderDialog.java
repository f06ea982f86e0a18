/*
 * Lets the user choose between hardware and software video decoding by inflating
 * layout_gesture_control_dialog and relabelling its title and two rows. The two image views start
 * selected from the PlayerPrefs decoder priority. Each gets a ToggleClickListener built with its
 * own view first and the other second, and OK and cancel get separate listeners. interpretTag
 * styles views tagged dialogCheckBox or selectBox.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.common.BaseSingleDbQuery;
import app.skin.Theme;
import app.ui.misc.PlayerPrefs;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.video.ui.ClickDispatcher;
import drawable.DrawableTint;
import androidx.core.content.ContextCompat;

public class VideoDecoderDialog extends BaseDialogFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final boolean interpretTag(Theme skin, Object tag, View view) {
        if ("dialogCheckBox".equals(tag)) {
            AppUtils.applyCheckBoxDrawable(skin, view);
            return true;
        } else if ("selectBox".equals(tag)) {
            // A selectBox view that is not an ImageView is left unchanged but still reported as
            // handled.
            if (view instanceof ImageView) {
                Drawable drawable1 = ContextCompat.getDrawable(view.getContext(), R.drawable.language_selected);
                Drawable drawable2 = ContextCompat.getDrawable(view.getContext(), R.drawable.language_selected_top);
                // The selected look stacks an accent-tinted base under an untinted top layer;
                // tinting drawable1 after the layer is built still works because the layer holds
                // the same object.
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable1, drawable2});
                DrawableTint.setTint(drawable1, skin.getAccentColor());
                Drawable drawable3 = ContextCompat.getDrawable(view.getContext(), R.drawable.language_unselected);
                DrawableTint.setTint(drawable3, -872415232);
                // The unselected drawable gets a fixed tint and is passed as both the first and
                // the third state argument.
                StateListDrawable stateDrawable = BaseSingleDbQuery.createStateDrawable(drawable3, layerDrawable, drawable3);
                ((ImageView) view).setImageDrawable(stateDrawable);
                // A circular ripple is added only to views that already have a click listener when
                // this runs.
                if (view.hasOnClickListeners()) {
                    view.setBackground(CommonUtils.createCircleRipple(0, skin.getRippleColor()));
                }
            }
            return true;
        }

        return super.interpretTag(skin, tag, view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_gesture_control_dialog, null);
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) view.findViewById(R.id.text_dialog_title);
        textView.setText(R.string.video_decoder_title);
        TextView button_vol = view.findViewById(R.id.content1);
        TextView button_bri = view.findViewById(R.id.content2);
        button_vol.setText(R.string.video_decoder_hw);
        button_bri.setText(R.string.video_decoder_sw);
        ImageView volBtn = view.findViewById(R.id.image_volume);
        ImageView briBtn = view.findViewById(R.id.image_brightness);
        // Priority 1 selects the hardware view and 0 the software view; any other stored value
        // leaves both unselected.
        volBtn.setSelected(PlayerPrefs.getInstance().getDecoderPriority()==1);
        briBtn.setSelected(PlayerPrefs.getInstance().getDecoderPriority()==0);
        volBtn.setOnClickListener(new ToggleClickListener(volBtn, briBtn, 0));
        briBtn.setOnClickListener(new ToggleClickListener(briBtn, volBtn, 1));

        // Only the hardware view is passed to the OK listener, together with this dialog.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new androidx.appcompat.widget.ActionClickListener(5, this, volBtn));
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new ClickDispatcher(this, 9));
    }

}
