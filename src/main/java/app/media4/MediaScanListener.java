/*
 * When the media scanner finishes a file, hands its Uri to a kind 8 PlaybackTask on the app's IO
 * executor instead of working inside the callback.
 */
package app.media4;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.playback3.PlaybackTask;
import app.schedule.AppHelper;

// 媒体扫描完成监听器
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  public final Context context;

  public MediaScanListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onScanCompleted(String path, Uri uri) {
    AppHelper.getIoExecutor().execute(new PlaybackTask(8, this, uri));
  }
}
