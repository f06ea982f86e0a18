package app.callback;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.prisario.music.view.SelectBox;

import ads.interstitial.ExitInterstitialAd;
import app.dialogue.ActivityStateEvent;
import app.lyrics.task.LyricRequestKey;
import app.model.LyricSettingsEvent;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;
import app.util2.Filter;
import app.views.SelectBoxListener;

/**
 * Small callbacks of several screens in one class; kind says which one, and owner is the object
 * it works for:
 * 6 exit ad (ExitInterstitialAd): once the rating prompt is done, the exit goes on;
 * 9 list popup (BasePopupWindow): filter that finds the popup among the shown ones;
 * 10 billing (BillingManager): the purchase refresh that a restore asked for;
 * 14 settings (VideoSettingsActivity): the screen told about a newer version;
 * 15 lyric save dialog (LrcSaveDialog): while a finger is on the lyric text, the sheet around it
 * does not take the drag, so the text scrolls;
 * 16 lyric settings: the auto-scroll box, saved and announced as a LyricSettingsEvent;
 * 18 lyric scroll (LyricScrollController): the lyric view got another text; timed lines scroll
 * with the song, so the controller notes whether the new text has times;
 * 19 lyric loader (ActivityStateEvent of a destroyed activity): filter that finds the lyric requests
 * of that activity;
 * 21 ad test screen: told when the ad inspector closed.
 */
public final class RateCallback implements app.rate.RateCallback, Filter, SelectBoxListener,
        OnAdInspectorClosedListener, com.prisario.music.model.lrc.view.LyricView.OnLyricTextChangeListener,
        com.prisario.music.view.LyricScrollView.OnDispatchTouchListener {
    public final Object owner;
    public final int kind;

    public RateCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Kind 6: the rating prompt of the exit flow was answered or closed. */
    @Override
    public void onResult(boolean isShow) {
        ((ExitInterstitialAd) owner).exitAction.run();
    }

    /** Kinds 9 and 19. */
    @Override
    public boolean accept(Object item) {
        if (kind == 9) {
            return item == owner;
        }
        Context destroyed = ((ActivityStateEvent) owner).context;
        Object listener = ((LyricRequestKey) item).listener;
        if (listener == destroyed) {
            return true;
        }
        if (listener instanceof View) {
            return ((View) listener).getContext() == destroyed;
        }
        return listener instanceof Fragment && ((Fragment) listener).getActivity() == destroyed;
    }

    /** Kind 16. */
    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean selected) {
        PreferenceHelper.getInstance().putBoolean("lyric_auto_scroll", selected);
        PlayerManager.getInstance().dispatchCustomEvent(new LyricSettingsEvent(false, false, true, false, false));
    }

    /** Kind 15. */
    @Override
    public void onDispatchTouchEvent(com.prisario.music.view.LyricScrollView view, android.view.MotionEvent event) {
        int action = event.getActionMasked();
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(
                    action != android.view.MotionEvent.ACTION_UP && action != android.view.MotionEvent.ACTION_CANCEL);
        }
    }

    /** Kind 18. */
    @Override
    public void onLyricTextChanged(player.lyric.LyricText lyricText) {
        ((app.lyric3.LyricScrollController) owner).isScrolling = lyricText != null && lyricText.state == 0;
    }

    /** Kind 21: tells why the inspector could not open. */
    @Override
    public void onAdInspectorClosed(AdInspectorError error) {
        if (error != null) {
            Toast.makeText((Context) owner, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
