/*
 * Builds the content of a bottom-sheet menu dialog from one layout: createContentView reads the
 * arguments bundle, inflates the layout into the inherited rootView, then lets subclasses fill the
 * title container through addTopLayout and the list through setupRecycler, in that order.
 * Subclasses supply the rows with createMenuItems and handle taps in onMenuItemClick, while
 * interpretTag styles views tagged as dialog items.
 */
package app.dialog2;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.AbstractTheme;
import app.skin.Theme;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.music.view.square.CornerFrameLayout;

import java.util.ArrayList;

public abstract class BaseBottomDialog extends BaseDialogFragment {
    public RecyclerView recyclerView;

    @Override
    public final View createContentView(LayoutInflater inflater, CornerFrameLayout cornerFrameLayout) {
        // readArguments runs before any view is built, so the values it reads are ready for
        // addTopLayout and setupRecycler; with no arguments bundle it is skipped and those values
        // keep their defaults.
        Bundle args = getArguments();
        if (args != null) {
            readArguments(args);
        }

        // Assigning rootView matters: BaseDialogFragment.onThemeChanged applies the theme starting
        // from this view, and a null rootView means nothing gets themed.
        rootView = inflater.inflate(R.layout.dialog_base_bottom_recycler_menu, null);
        LinearLayout titleContainer = rootView.findViewById(R.id.bottom_recycler_title_container);
        this.recyclerView = rootView.findViewById(R.id.bottom_recycler_view);
        LinearLayout bottomContainer = rootView.findViewById(R.id.bottom_recycler_bottom_container);

        addTopLayout(inflater, titleContainer);
        setupRecycler(inflater, recyclerView);
        return rootView;
    }

    public void readArguments(Bundle args) {
    }

    public void addTopLayout(LayoutInflater inflater, LinearLayout topLayout) {
    }

    public void setupRecycler(LayoutInflater inflater, RecyclerView view) {
    }

    public abstract ArrayList createMenuItems();

    public abstract void onMenuItemClick(DialogItem item);

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        // Returns true when the tag is handled here and false to let the caller treat it
        // otherwise; the casts assume the theme is an AbstractTheme.
        if ("dialogItem".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(((AbstractTheme) theme).getTextColorForBackground());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(((AbstractTheme) theme).getTextColorForBackground()));
            }

            return true;
        } else if ("dialogItemBackground".equals(obj)) {
            view.setBackground(CommonUtils.createRectRipple(0, ((AbstractTheme) theme).getSecondaryOverlay()));
            return true;
        } else {
            return false;
        }
    }
}
