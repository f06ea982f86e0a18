/*
 * Builds the header view for the effect group screen and wires its controls. It inflates the
 * header layout against the given RecyclerView, pads the status-bar spacer, and finds the name
 * label, select box and volume seek bar. The seek bar's range and position come from
 * AudioFocusController's maximum and current volume. The boost toggle appears only when
 * VisualizerConfig.debugEnabled is set. Theming runs last so it reaches every view configured
 * before it.
 */
package app.effect2;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;
import app.audioeffect.VisualizerConfig;
import app.dialog.DeferredTask;
import app.http.MultiRoleHolder;
import app.playback2.AudioFocusController;
import app.skin.ThemeManager;
import app.ui2.MultiActionHandler;
import app.util2.AppUtils;
import app.video.ui.ClickDispatcher;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;

import java.util.ArrayList;
import java.util.Random;

public final class EffectGroupHeader {
    public static EffectGroupHeader instance;
    /**
     * The view fields are typed Object and cast at each use; the casts hold only for instances
     * built by the two-argument constructor.
     */
    public final Object headerView;
    public final Object activity;
    public final Object nameView;
    public final Object selectBox;
    public final Object volumeSeek;

    /**
     * Fills the five fields with plain helper objects rather than views, so nothing here may treat
     * them as views.
     */
    public EffectGroupHeader() {
        headerView = new ArrayList();
        activity = new Handler();
        selectBox = new Random();
        volumeSeek = new DeferredTask(this, 7);
        nameView = new byte[513];
    }

    public EffectGroupHeader(ActivityEffectGroup activity, RecyclerView recyclerView) {
        this.activity = activity;
        // attachToRoot is false: the RecyclerView only supplies layout parameters, and the view is
        // left for whoever owns the list to place.
        headerView = activity.getLayoutInflater().inflate(R.layout.activity_effect_group_header, recyclerView, false);
        AppUtils.setStatusBarPadding(((View) headerView).findViewById(R.id.status_bar_space));
        this.nameView = (TextView) ((View) headerView).findViewById(R.id.effect_group_name);
        selectBox = (SelectBox) ((View) headerView).findViewById(R.id.effect_group_select);
        ((SelectBox) selectBox).setOnSelectChangedListener(new MultiActionHandler(this, 9));
        volumeSeek = (SeekBar2) ((View) headerView).findViewById(R.id.effect_group_volume_seek);
        ((SeekBar2) volumeSeek).setMax(AudioFocusController.getInstance().getMaxVolume());
        ((SeekBar2) volumeSeek).setProgress(AudioFocusController.getInstance().getVolume());
        ((SeekBar2) volumeSeek).setOnSeekBarChangeListener(new MultiRoleHolder(13, this, recyclerView));
        View boostView = ((View) headerView).findViewById(R.id.effect_group_boost);
        if (!VisualizerConfig.debugEnabled) {
            boostView.setVisibility(View.GONE);
        } else {
            EffectController.getInstance().getClass();
            // The saved boost flag drives the selected state and is off when it has never been
            // stored.
            boostView.setSelected(EffectSettings.prefs.getBoolean("volume_boost_enabled", false));
            boostView.setOnClickListener(new ClickDispatcher(this, 4));
        }
        ((TextView) ((View) headerView).findViewById(R.id.effect_group_tip_1)).append(" : ");
        ((TextView) ((View) headerView).findViewById(R.id.effect_group_tip_2)).append(" : ");
        // Applied after the tips are appended and the listeners set, so the theme sees the
        // finished hierarchy.
        ThemeManager.getInstance().applyWithInterpreter((View) headerView, activity);
    }
}
