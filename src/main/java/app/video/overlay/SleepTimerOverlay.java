/*
 * Overlay listing sleep timer choices for the video player. f inflates the panel, attaches a
 * SleepTimerAdapter and works out which row starts selected from the player and timer state.
 * Tapped rows then update selectedIndex. A tap on the back button or the surrounding root closes
 * the overlay.
 */
package app.video.overlay;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.media4.VideoAspectHelper;
import app.playback2.PlayerManager;
import app.playback2.SleepTimer;

public final class SleepTimerOverlay extends androidx.appcompat.app.v_2 implements View.OnClickListener {

    /**
     * The row order here fixes what each position means in SleepTimerHolder.onClick and in the
     * starting selection that f computes.
     */
    public static final int[] optionLabelIds = {R.string.video_sleep_off, R.string.minutes_10, R.string.minutes_30, R.string.minutes_60, R.string.player_play_sleep_the_end, R.string.player_play_sleep_custom};
    public RecyclerView list;
    public int selectedIndex;

    public SleepTimerOverlay(final VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    @Override
    public final boolean A() {
        return true;
    }

    @Override
    public final View f() {
        final View inflate = ((VideoPlayActivity) this.b).getLayoutInflater().inflate(R.layout.video_sleep_timer_overview_layout, null);
        inflate.findViewById(R.id.sleep_back).setOnClickListener(this);
        inflate.findViewById(R.id.sleep_root).setOnClickListener(this);
        this.list = (RecyclerView) inflate.findViewById(R.id.sleep_recycler);
        this.list.setLayoutManager(new LinearLayoutManager((VideoPlayActivity) this.b, 1, false));
        this.list.setAdapter(new SleepTimerAdapter(this));
        int selectedIndex;
        // The end-of-media mode takes priority: when PlayerManager reports it enabled, row 4 is
        // selected whatever minutes are stored.
        if (PlayerManager.getInstance().sleepTimerEnabled) {
            selectedIndex = 4;
        }
        else {
            final SleepTimer instance = SleepTimer.getInstance();
            int sleepMinutes;
            // The stored minutes count only when sleepState is 0 or 1. Any other state counts as
            // 0, which selects off.
            if (instance.sleepState == 0){
                sleepMinutes = instance.sleepMinutes;
            }
            else if (instance.sleepState != 1) {
                sleepMinutes = 0;
            }
            else {
                sleepMinutes = instance.sleepMinutes;
            }
            // Preset values map to their rows. Any other positive value, such as 45, selects the
            // custom row 5, and zero or less selects off.
            if (sleepMinutes == 10) {
                selectedIndex = 1;
            }
            else if (sleepMinutes == 30) {
                selectedIndex = 2;
            }
            else if (sleepMinutes == 60) {
                selectedIndex = 3;
            }
            else if (sleepMinutes <= 0) {
                selectedIndex = 0;
            }
            else {
                selectedIndex = 5;
            }
        }
        // Set after setAdapter but before the view is shown, so rows bound during the first layout
        // read this value.
        this.selectedIndex = selectedIndex;
        return inflate;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        if (id != R.id.sleep_back) {
            if (id == R.id.sleep_root) {
                this.g();
                // Besides hiding, an outside tap calls setImmersive with false and refreshes the
                // player's control overlay if it exists.
                VideoAspectHelper.setImmersive((VideoPlayActivity) this.b, false);
                final VideoOverlayView t = ((VideoPlayActivity) this.b).videoOverlayView;
                if (t != null) {
                    t.refreshView();
                }
            }
        }
        else {
            this.g();
        }
    }
}
