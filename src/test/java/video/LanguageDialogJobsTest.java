/*
 * Robolectric test that opens the video settings from the main screen, taps the last row of the
 * audio-language dialog and checks the result. The chosen language and country are stored in
 * PlayerPrefs, and the same label appears in the dialog row and in the settings summary.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.lb.library.AndroidUtil;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.music.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

import app.ui.misc.PlayerPrefs;

/** The preferred audio language for videos, chosen in the video settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageDialogJobsTest {

    /** The language tapped in the list (here the last one) is stored and shown in the settings. */
    @Test
    public void tappedAudioLanguageIsStoredAndShown() throws Exception {
        Activity main = StartTest.start();
        AndroidUtil.start(main, VideoSettingsActivity.class);
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        // Built from the intent that AndroidUtil.start fired, as the real screen change would be.
        VideoSettingsActivity settings = Robolectric.buildActivity(VideoSettingsActivity.class, toSettings).setup().get();
        StartTest.settle();
        // The settings' 500 ms tap gate is static and outlives the clock of an earlier test.
        app.util2.AppUtils.lastThrottleTime = 0;
        settings.findViewById(R.id.layout_audio_language_options).performClick();
        StartTest.settle();
        // The dialog is found by the tag it is shown under and must exist after the tap.
        LanguageDialog dialog = (LanguageDialog) settings.getSupportFragmentManager().findFragmentByTag("DialogVideoAudioPreference");
        assertNotNull(dialog);
        RecyclerView list = dialog.getView().findViewById(R.id.language_list);
        int last = list.getAdapter().getItemCount() - 1;
        // Scrolls to the row first, because RecyclerView binds only the rows it shows and
        // findViewHolderForAdapterPosition returns null for any other row.
        list.scrollToPosition(last);
        StartTest.settle();
        TextView row = list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.language_text);
        // The label is read before the click so it can be compared after the dialog acts on the
        // choice.
        String shown = row.getText().toString();
        row.performClick();
        StartTest.settle();

        // The test expects the last row of the list to be this locale.
        Locale chosen = Locale.SIMPLIFIED_CHINESE;
        // The empty default makes a missing key fail the check instead of matching.
        assertEquals(chosen.getLanguage(), PlayerPrefs.getInstance().prefs.getString("key_video_audio_track_code", ""));
        assertEquals(chosen.getCountry(), PlayerPrefs.getInstance().prefs.getString("key_video_audio_track_country", ""));
        // The row's label must equal what c_2.s returns for the chosen locale.
        assertEquals(c_2.s(chosen), shown);
        assertEquals(shown, ((TextView) settings.findViewById(R.id.tv_audio_language_select)).getText().toString());
    }
}
