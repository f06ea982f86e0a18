/*
 * Robolectric tests that drive the app's home-screen widgets and launcher shortcuts as a user
 * would. Widgets are placed through the shadow AppWidgetManager, two songs are queued with
 * playTwoSongs, and the running MusicPlayService is handed the intents from widget clicks and
 * shortcuts. Each test then waits with await for work on other threads and checks the
 * PlaybackController and PlayerManager singletons, the preferences or the ShortcutManager. A reset
 * runs before each test and a quiet step after it, because those singletons can outlive a single
 * test. The title and row helpers read widget text and wait for list rows to appear.
 */
package com.prisario.music.widget;

import static com.prisario.mediaplayer.service.MusicPlaybackJobsTest.deliver;
import static com.prisario.mediaplayer.service.MusicPlaybackJobsTest.playTwoSongs;
import static com.prisario.mediaplayer.service.MusicPlaybackJobsTest.runStartedService;
import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.findText;
import static com.prisario.music.activity.music.StartTest.fragment;
import static com.prisario.music.activity.music.StartTest.rowOf;
import static com.prisario.music.activity.music.StartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.mediaplayer.service.MusicPlaybackJobsTest;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.service.WidgetMusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;

/** Home-screen widgets, launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetJobsTest {

    /**
     * Runs before every test, so each one starts from the same player state instead of whatever
     * the previous test left in the singletons.
     */
    @Before
    public void freshPlayer() {
        com.prisario.music.activity.music.StartTest.resetPlayer();
    }

    /**
     * Runs after every test, even a failed one, so work a test started does not carry into the
     * next one.
     */
    @org.junit.After
    public void quiet() throws Exception {
        com.prisario.music.activity.music.StartTest.quiet();
    }

    /** A placed 4x1 widget shows the playing song; its skin button moves to the next skin. */
    @Test
    public void widgetShowsSongAndChangesSkin() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidget inflates the layout, binds it to the given provider class and returns the
        // widget id that getViewFor uses later.
        int id = shadowOf(manager).createWidget(Widget4x1White.class, R.layout.widget_4x1);
        playTwoSongs();
        MusicPlayService service = runStartedService();
        // The same View object is updated again when the provider sends new content, so the await
        // below can poll it until the title changes.
        View widget = shadowOf(manager).getViewFor(id);
        // the widget is drawn once the album art loader (another thread) answers
        await(() -> "two - Artist".equals(title(widget)));
        assertEquals("two - Artist", title(widget));
        // Uses the same default, 3, as the final check, so an unset preference is read the same
        // way both times.
        int before = PreferenceHelper.getPreferences().getInt("preference_widget_bg_1", 3);
        widget.findViewById(R.id.btnSkin).performClick();
        settle();
        // The check runs only after settle() and deliver(service), so any work the click queues
        // for the service has been handled.
        deliver(service);
        // The skin index wraps at 5. With nothing stored, before is 3 and 4 is expected. A stored
        // 4 gives (4 + 1) % 5 = 0.
        assertEquals((before + 1) % 5, PreferenceHelper.getPreferences().getInt("preference_widget_bg_1", 3));
    }

    /** The launcher's "play" shortcut resumes the paused song without showing a screen. */
    @Test
    public void playShortcutResumesMusic() throws Exception {
        playTwoSongs();
        MusicPlayService service = runStartedService();
        // Toggles the playing song to paused first, so the shortcut has something to resume; the
        // assertFalse below confirms the pause.
        MusicPlayService.startServiceAction(RuntimeEnvironment.getApplication(), "music_action_play_pause");
        deliver(service);
        assertFalse(PlayerManager.getInstance().isPlaying());
        // An implicit action restricted to this app's package, so it resolves only to a screen of
        // this app.
        android.content.Intent shortcut = new android.content.Intent("com.prisario.music.ACTION_PLAY")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shortcut, 0);
        assertNotNull("a screen takes the shortcut", target);
        // Makes the intent explicit for the resolved activity, as a launcher does when it fires a
        // shortcut.
        shortcut.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        android.app.Activity launcher = org.robolectric.Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(android.app.Activity.class), shortcut).setup().get();
        await(() -> PlayerManager.getInstance().isPlaying());
        // isFinishing shows that the screen closed itself right after handling the shortcut.
        assertTrue(launcher.isFinishing());
        assertTrue(PlayerManager.getInstance().isPlaying());
        // The current item is still "two", so the shortcut resumed the same song and did not skip.
        assertEquals("two", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    /** The 4x1 large, 4x2, 4x2 large and 2x2 widgets show the playing song; each one's "next" button skips. */
    @Test
    public void everyStyleShowsSongAndSkips() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int[] ids = {
            shadowOf(manager).createWidget(Widget4x1.class, R.layout.widget_4x1_large),
            shadowOf(manager).createWidget(Widget4x2.class, R.layout.widget_4x2),
            shadowOf(manager).createWidget(Widget4x2Large.class, R.layout.widget_4x2_large),
            shadowOf(manager).createWidget(Widget2x2.class, R.layout.widget_4x4)};
        playTwoSongs();
        MusicPlayService service = runStartedService();
        String playing = "two";
        // Each pass first checks that every placed widget shows the current song, then presses
        // "next" on one widget.
        for (int id : ids) {
            for (int shown : ids) {
                View widget = shadowOf(manager).getViewFor(shown);
                // An effectively final copy is needed because playing changes on each pass and a
                // lambda cannot capture it.
                String song = playing;
                await(() -> song.equals(title(widget)));
                assertEquals(playing, title(widget));
            }
            shadowOf(manager).getViewFor(id).findViewById(R.id.btnNext).performClick();
            deliver(service);
            // With two songs, the expected song alternates. Starting from "two", the four presses
            // give one, two, one, two.
            String next = playing.equals("two") ? "one" : "two";
            await(() -> next.equals(PlaybackController.getInstance().getCurrentItem().displayName));
            playing = next;
            assertEquals(playing, PlaybackController.getInstance().getCurrentItem().displayName);
        }
    }

    /** The queue list widget lists the queue through its service; tapping a row plays that song. */
    @Test
    public void listWidgetRowPlaysItsSong() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(WidgetList.class, R.layout.widget_list);
        playTwoSongs();
        MusicPlayService service = runStartedService();
        View widget = shadowOf(manager).getViewFor(id);
        // the launcher asks the list's adapter service for the rows through its binder
        Object rows = ReflectionHelpers.callStaticMethod(Class.forName("com.android.internal.widget.IRemoteViewsFactory$Stub"), "asInterface",
                ClassParameter.from(android.os.IBinder.class, Robolectric.buildService(WidgetMusicService.class).create().get()
                        .onBind(new Intent(RuntimeEnvironment.getApplication(), WidgetMusicService.class))));
        // Both queued songs are offered as rows.
        assertEquals(2, (int) ReflectionHelpers.callInstanceMethod(rows, "getCount"));
        android.widget.RemoteViews first = ReflectionHelpers.callInstanceMethod(rows, "getViewAt", ClassParameter.from(int.class, 0));
        android.widget.FrameLayout row = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        // apply inflates the RemoteViews for the first row into real views, with row as the
        // parent.
        row.addView(first.apply(RuntimeEnvironment.getApplication(), row));
        assertEquals("one", ((TextView) row.findViewById(R.id.music_item_title)).getText().toString());
        // the launcher's list shows the service's rows and sends the tapped row's fill-in intent through the template
        android.widget.ListView list = widget.findViewById(R.id.widget_listview);
        // The layout resource 0 is never inflated, because getView is overridden to return the
        // inflated row.
        list.setAdapter(new android.widget.ArrayAdapter<View>(RuntimeEnvironment.getApplication(), 0, java.util.Collections.singletonList(row)) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                return row;
            }
        });
        // Passing 0 as both specs means MeasureSpec.UNSPECIFIED with size 0. The list is then laid
        // out in a 500 by 500 box before the click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        // Clicks position 0 with id 0, which is the "one" row built above.
        list.performItemClick(row, 0, 0);
        deliver(service);
        await(() -> "one".equals(PlaybackController.getInstance().getCurrentItem().displayName));
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    /** The song title a widget shows. */
    static String title(View widget) {
        // Every widget layout used here must contain this id, or findViewById returns null and the
        // cast throws.
        return ((TextView) widget.findViewById(R.id.widget_tv_small_music_title)).getText().toString();
    }

    /** The list row that shows the text (waiting for it to show). */
    static View row(View root, String text) throws Exception {
        // Waits until the text appears, then looks it up again, because the lambda's result cannot
        // be returned.
        await(() -> findText(root, text) != null);
        return rowOf(findText(root, text));
    }

    /** A playlist's menu "Add to home screen" pins a launcher shortcut that opens that playlist. */
    @Test
    public void playlistMenuPinsShortcut() throws Exception {
        Activity main = MusicPlaybackJobsTest.main();
        // a song's menu "Add to list" opens the playlists screen this way
        VideoPlayListActivity.startWithItem(main, MusicPlaybackJobsTest.song("one.mp3", 1000));
        // Takes the intent that startWithItem fired, so the playlists screen is built with the
        // song it carries.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<VideoPlayListActivity> screen =
                Robolectric.buildActivity(VideoPlayListActivity.class, next).setup();
        VideoPlayListActivity lists = screen.get();
        settle();
        // The add button opens the NewPlaylistDialog that is fetched next.
        lists.findViewById(R.id.iv_add_playlist).performClick();
        settle();
        app.dialog.NewPlaylistDialog create = fragment(lists, app.dialog.NewPlaylistDialog.class);
        create.editText.setText("Road");
        create.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        // row waits until the new "Road" playlist is listed, then opens that row's menu.
        row(lists.getWindow().getDecorView(), "Road").findViewById(R.id.music_item_menu).performClick();
        settle();
        // The menu is searched inside the dialog's own window, because a dialog's views are not in
        // the activity's decor view.
        row(fragment(lists, app.dialog2.MediaSetMenuDialog.class).getDialog().getWindow().getDecorView(), lists.getString(R.string.add_to_home_screen)).performClick();
        android.content.pm.ShortcutManager shortcuts = lists.getSystemService(android.content.pm.ShortcutManager.class);
        // Pinning can finish later, so the test waits before counting the pinned shortcuts.
        await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        android.content.pm.ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Road", pinned.getShortLabel().toString());
        Intent open = pinned.getIntent();
        assertEquals("com.prisario.music.ACTION_SHORTCUT", open.getAction());
        assertEquals("music_set", open.getStringExtra("extra_type"));
        // Passing the data as the assertion message shows the actual extra when the name is
        // missing.
        assertTrue(open.getStringExtra("extra_data"), open.getStringExtra("extra_data").contains("\"name\":\"Road\""));
        // Ends the playlists screen's lifecycle and runs its pending work before the quiet step
        // after the test.
        screen.pause().stop().destroy();
        settle();
    }
}
