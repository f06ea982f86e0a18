package task;

import android.os.AsyncTask;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityAudioEditor;

import app.audio.frame.FrameParser;
import app.thread.CommonUtils;

/**
 * Parses the audio editor's file (the path passed to execute) off the main thread, then hands the
 * frames to the wave view and enables the editing controls. A file that cannot be parsed shows the
 * editor's error toast.
 */
public final class AudioLoadTask extends AsyncTask<String, Void, FrameParser> {
    public final ActivityAudioEditor editor;

    public AudioLoadTask(ActivityAudioEditor editor) {
        this.editor = editor;
    }

    @Override
    protected FrameParser doInBackground(String... paths) {
        try {
            return FrameParser.open(paths[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(FrameParser parser) {
        if (editor.isFinishing() || editor.isDestroyed()) {
            return;
        }
        if (parser == null || parser.getFrameCount() <= 0) {
            CommonUtils.showToastResId(R.string.audio_editor_error, editor.getApplicationContext());
            return;
        }
        int duration = parser.getDurationMs();
        editor.startTimeEdit.setMaxTime(duration);
        editor.endTimeEdit.setMaxTime(duration);
        editor.waveView.setSoundFile(parser);
        editor.setControlsEnabled(true);
        editor.updateZoomButtons();
    }
}
