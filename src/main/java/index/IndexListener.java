package index;

import android.view.View;

import app.model.LyricSettingsEvent;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;
import ic.SelectItemCallback;

/**
 * Saves the item picked in a lyric option group and tells the lyric views, chosen by kind: 16 is
 * the text alignment ("lyric_align"), 17 the typeface style ("lyric_style").
 */
public final class IndexListener implements SelectItemCallback {
    public final int kind;

    public IndexListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onItemSelected(View view, int index) {
        if (kind == 16) {
            PreferenceHelper.getInstance().putInt(index, "lyric_align");
            PlayerManager.getInstance().dispatchCustomEvent(new LyricSettingsEvent(false, false, false, true, false));
        } else {
            PreferenceHelper.getInstance().putInt(index, "lyric_style");
            PlayerManager.getInstance().dispatchCustomEvent(new LyricSettingsEvent(false, false, false, false, true));
        }
    }
}
