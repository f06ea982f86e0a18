package tasks;

import java.util.List;

import app.file.operation.FileOperationTask;

/**
 * Work posted to the main thread, chosen by kind. Kind 10 hands a finished FileOperationTask's
 * result (the operations that succeeded) to the task's result hook, with their count. Kind 13
 * runs on the feedback screen's first layout: the input grows to fill the scroll view's free space.
 * Kind 16 puts a loaded lyric text into the lyric editor. Kind 11, run on the IO executor, stores
 * an image saved from the artwork web search as the artwork.
 */
public final class AdTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object data;

    public AdTask(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                FileOperationTask task = (FileOperationTask) target;
                List finished = (List) data;
                if (task.imageManager != null) {
                    task.imageManager.E(finished.size(), finished);
                }
                return;
            }
            case 13: {
                android.widget.ScrollView scrollView = (android.widget.ScrollView) data;
                android.widget.EditText input = ((com.prisario.music.activity.ActivityFeedback) target).inputEditText;
                if (scrollView.getChildCount() > 0) {
                    int free = scrollView.getHeight() - scrollView.getChildAt(0).getHeight();
                    if (free > 0) {
                        input.setMinimumHeight(input.getHeight() + free);
                    }
                }
                return;
            }
            case 11: {
                // Save in the web search's image dialog, on the IO executor: the image is written
                // to the images folder and becomes the artwork of the request ArtworkDialog parked,
                // as a picture from the gallery does (request 10 in BaseActivity).
                java.io.File file = app.util4.CommonUtils.createTimestampPictureFile();
                app.util2.FileUtils.createFile(file.getPath(), true);
                try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                    ((android.graphics.Bitmap) data).compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
                    app.dialog.ArtworkDialog.submitRequest((com.prisario.music.model.image.artwork.ArtworkRequest) app.util2.ObjectStore.get(app.dialog.ArtworkDialog.KEY_ARTWORK_REQUEST, true), file.getPath());
                } catch (Exception e) {
                    file.delete();
                }
                return;
            }
            case 20:
                // An artwork change handed off the main thread by ArtworkDialog.submitRequest.
                app.dialog.ArtworkDialog.applyArtwork((com.prisario.music.model.image.artwork.ArtworkRequest) target, (String) data);
                return;
            case 16: {
                // The lyric text read by app.core.TaskRunnable, time tags coloured; null when the
                // file could not be read, and then the editor is left as it is.
                com.prisario.music.activity.ActivityLyricEdit lyricEdit = (com.prisario.music.activity.ActivityLyricEdit) target;
                if (data != null) {
                    lyricEdit.editText.setText((CharSequence) data);
                    lyricEdit.editText.setSelection(0);
                }
                return;
            }
            default:
                return;
        }
    }
}
