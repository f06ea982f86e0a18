/*
 * Shows a horizontal picker of preset themes that applies each tapped theme at once as a live
 * preview. The theme active when the content is built is stored. When the dialog closes, onDismiss
 * restores it unless OK set confirmed, so cancel, back and outside taps all undo the preview. The
 * dialog background and the "bottomViewBackground" tag use the same drawable: top corners rounded
 * by 20 dp, bottom square. Its color is fixed in light mode and otherwise comes from the theme.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.MusicThemeProvider;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.DensityUtils;
import com.elift.hdplayer.R;
import app.dialog2.BaseDialogFragment;
import com.prisario.music.view.square.CornerFrameLayout;

public class SkinDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public RecyclerView skinList;
    public SkinAdapter skinAdapter;
    public View contentView;

    public boolean confirmed = false;
    /**
     * Captured in createContentView, before any swatch is tapped, so it holds the theme from
     * before the preview.
     */
    private Theme previousTheme;

    @Override
    public Drawable getBackgroundDrawable() {
        // In GradientDrawable's radii order, values 0 to 3 are the top-left and top-right corners,
        // so only the top edge is rounded.
        int dp = DensityUtils.dp(activity, 20.0F);
        GradientDrawable bg = new GradientDrawable();
        float topRadii = (float) dp;
        float[] radii = new float[8];
        radii[0] = topRadii;
        radii[1] = topRadii;
        radii[2] = topRadii;
        radii[3] = topRadii;
        radii[4] = 0.0F;
        radii[5] = 0.0F;
        radii[6] = 0.0F;
        radii[7] = 0.0F;
        bg.setCornerRadii(radii);
        Theme idx = ThemeManager.getInstance().getCurrentTheme();
        // Reads the current theme, so the result changes after a swatch tap; ThemeViewHolder calls
        // this again for that reason.
        int bgColor = idx.isLightMode() ? 0xFFF1F1F1 : idx.getStrokeWidth();
        bg.setColor(bgColor);
        return bg;
    }

    @Override
    public View createContentView(LayoutInflater inflater, CornerFrameLayout container) {
        contentView = activity.getLayoutInflater().inflate(R.layout.dialog_select_skin, null);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        skinList = contentView.findViewById(R.id.recyclerView_skin);
        skinList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(contentView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skinList.setLayoutManager(layoutManager);
        // Must be read before the adapter exists, because any row click changes the current theme
        // immediately.
        previousTheme = ThemeManager.getInstance().getCurrentTheme();
        skinAdapter = new SkinAdapter(this, MusicThemeProvider.getInstance().getPresetThemes());
        skinList.setAdapter(skinAdapter);
        // Applies the current theme to the freshly built content, which routes tagged views such
        // as the bottom background through interpretTag.
        app.skin.ThemeManager.getInstance().apply(contentView);
        return contentView;
    }

    @Override
    public boolean interpretTag(final Theme theme, Object tag, final View view) {
        if ("bottomViewBackground".equals(tag)) {
            int dp = DensityUtils.dp(activity, 20.0F);
            GradientDrawable bg = new GradientDrawable();
            float topRadii = (float) dp;
            float[] radii = new float[8];
            radii[0] = topRadii;
            radii[1] = topRadii;
            radii[2] = topRadii;
            radii[3] = topRadii;
            radii[4] = 0.0F;
            radii[5] = 0.0F;
            radii[6] = 0.0F;
            radii[7] = 0.0F;
            bg.setCornerRadii(radii);
            int bgColor = theme.isLightMode() ? 0xFFF1F1F1 : theme.getStrokeWidth();
            bg.setColor(bgColor);
            view.setBackground(bg);
            return true;
        } else {
            return super.interpretTag(theme, tag, view);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling is turned into a plain dismiss, so the restore in onDismiss decides the
        // outcome.
        dismiss();
    }

    // Leaving without confirming restores the theme that was active before
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!confirmed) {
            ThemeManager.getInstance().setTheme(previousTheme);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            // OK only sets the flag; every button dismisses, and onDismiss then keeps or reverts
            // the previewed theme.
            confirmed = true;
        }
        dismiss();
    }

    @Override
    public boolean isStatusBarLight() {
        return android.support.v4.media.b_2.w();
    }

    @Override
    public float getDimAmount() {
        return 0.2F;
    }

    @Override
    public int getHorizontalMargin() {
        return DEFAULT_VALUE;
    }

    @Override
    public boolean isNavigationBarLight() {
        return android.support.v4.media.b_2.w();
    }
}
