/*
 * Array adapter that shows the recovery dialog's backup names in the dialog_music_add_item row
 * layout. It runs each row through the theme manager together with the owning dialog.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import app.skin.ThemeManager;

import java.util.ArrayList;

public final class MusicAddAdapter extends ArrayAdapter {
    public final RecoveryListDialog owner;

    public MusicAddAdapter(RecoveryListDialog owner, BActivity activity, ArrayList list) {
        super(activity, R.layout.dialog_music_add_item, list);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Theming is applied on every call, because the base adapter reuses the recycled row it
        // receives.
        view = super.getView(position, view, viewGroup);
        ThemeManager.getInstance().applyWithInterpreter(view, owner);
        return view;
    }
}
