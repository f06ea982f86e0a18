package app.video.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The video main page's media permission banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoMainJobsTest {

    /**
     * With only some photos and videos allowed (Android 14 partial access), the banner shows;
     * Allow opens the permission guide, and Open there asks for the video permission.
     */
    @Test
    public void partialMediaAccessBannerAsksForTheVideoPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // Like a phone, the app is no all-files manager (Robolectric allows every app op by default).
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Activity main = StartTest.start();
        View banner = main.findViewById(R.id.permission_tip_view);
        assertEquals(View.VISIBLE, banner.getVisibility());

        main.findViewById(R.id.allow).performClick();
        StartTest.settle();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull("the permission guide shows", guide);
        assertEquals(main.getString(R.string.video_permission_guide_title),
                ((TextView) guide.findViewById(R.id.dialog_title)).getText().toString());
        guide.findViewById(R.id.dialog_positive_button).performClick();
        StartTest.settle();

        assertEquals(10001, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_MEDIA_VIDEO"}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
