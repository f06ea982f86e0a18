package tasks;

import com.elift.hdplayer.R;

import java.util.List;

import app.gift2.GiftDbManager;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.tagedit.MediaSetTagEditor;
import app.thread.CommonUtils;

/**
 * The UI step after a set's tags were saved (type 22 album, 23 artist, 24 genre): the set's
 * reloaded items replace their copies in the play queue, and the editor reports success and
 * closes.
 */
public final class ResultTask implements Runnable {
    public final int type;
    public final MediaSetTagEditor editor;
    public final List items;

    public ResultTask(int type, MediaSetTagEditor editor, List items) {
        this.type = type;
        this.editor = editor;
        this.items = items;
    }

    @Override
    public final void run() {
        PlaybackController.playList(items, new GiftDbManager(editor, 20));
        PlayerManager.reportStatus();
        CommonUtils.showToastResId(R.string.audio_editor_succeed, editor.activity);
        editor.activity.finish();
    }
}
