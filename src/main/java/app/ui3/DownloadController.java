/*
 * Controller subclass that only stores the ActivityDownload passed to its constructor, after the
 * superclass's no-argument constructor runs.
 */
package app.ui3;

import com.prisario.video.activity.ActivityDownload;

import app.control.Controller;

public final class DownloadController extends Controller {
    public final ActivityDownload activity;

    public DownloadController(ActivityDownload activityDownload) {
        super();

        activity = activityDownload;

    }
}
