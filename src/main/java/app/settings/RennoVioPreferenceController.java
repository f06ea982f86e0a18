/*
 * Manages the desktop-lyrics row. On attach it asks for a permission with request code 20, passing
 * a GiftDbManager built with code 22. On refresh it turns the desktop lyrics off when they are set
 * to show but the permission is missing, so the setting and the actual permission stay in step.
 */
package app.settings;

import app.ads.ConfigPrefs;
import app.gift2.GiftDbManager;
import app.ui.misc.PreferenceHelper;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import ui.desklyric.RennoVioManager;

public final class RennoVioPreferenceController extends PreferenceController {

    public final PreferenceItemView rennoVioItem;

    public RennoVioPreferenceController(BaseActivity activity) {
        super(activity);
        rennoVioItem = activity.findViewById(R.id.preference_show_desk_lrc);
    }


    @Override
    public void onAttach() {
        GiftDbManager item = new GiftDbManager(this, 22);
        ConfigPrefs.requestPermission(activity, 20, item);
    }

    @Override
    public void onRefresh() {
        PreferenceItemView preferenceRennoVioItemView = this.rennoVioItem;
        // 桌面歌词已开启但没有权限时将其隐藏
        if (PreferenceHelper.getInstance().isRennoVioShown()
                && !ConfigPrefs.hasPermission(preferenceRennoVioItemView.getContext())) {
            RennoVioManager.getInstance().setVisible(false);
        }
    }
}
