/*
 * Popup that switches a screen between list and grid layout. The choice is stored per screen under
 * "preference_view_as" plus index, with 0 for list and 1 for grid, and grid is the default when
 * nothing is stored. createItems ticks the stored mode under a disabled header. Choosing an item
 * writes the new value and dispatches ViewModeChangedEvent with the same index.
 */
package app.menu;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;

import app.model.ViewModeChangedEvent;
import app.playback2.PlayerManager;
import popup.PopupItem;
import app.prefs.PreferenceEditor;
import app.ui.misc.PreferenceHelper;

public final class ViewAsMenu extends PopupMenuBase
{
    public final int index;

    public ViewAsMenu( BaseActivity activity, int index )
    {
        super( activity, false, 0 );
        this.index = index;
        // index is assigned before inflateList, so any use of it while the list is built reads the
        // right key.
        inflateList();
    }

    @Override
    public final ArrayList createItems()
    {
        PreferenceEditor editor = PreferenceHelper.getEditor();
        editor.getClass();
        // For example, index 2 reads key "preference_view_as2", and with no stored value the
        // default of 1 ticks grid.
        int viewMode = editor.getInt( "preference_view_as" + index, 1 );
        ArrayList list = new ArrayList();
        list.add( PopupItem.createDisabledItem( R.string.view_as ) );
        list.add( PopupItem.createSingleSelectItem( R.string.view_as_list, viewMode == 0 ) );
        list.add( PopupItem.createSingleSelectItem( R.string.view_as_grid, viewMode == 1 ) );
        return list;
    }

    @Override
    public final void onItemSelected( PopupItem item )
    {
        dismiss();
        int textRes = item.textRes;
        int index = this.index;
        // The header item is disabled, and any other textRes does nothing after the dismiss.
        switch( textRes ) {
            case R.string.view_as_grid:
                PreferenceEditor editor = PreferenceHelper.getEditor();
                editor.getClass();
                // In this editor's putInt the value comes first and the key second.
                editor.putInt( 1, "preference_view_as" + index );
                PlayerManager.getInstance().dispatchCustomEvent( new ViewModeChangedEvent( index ) );
                break;
            case R.string.view_as_list:
                PreferenceEditor editor2 = PreferenceHelper.getEditor();
                editor2.getClass();
                editor2.putInt( 0, "preference_view_as" + index );
                PlayerManager.getInstance().dispatchCustomEvent( new ViewModeChangedEvent( index ) );
                break;
        }
    }
}
