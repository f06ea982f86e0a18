/*
 * Parcelable holder for a notification id, title, message and progress, passed to the download
 * service as its "KEY_DATA" extra.
 */
package com.prisario.video.service.notification;

import android.os.Parcel;
import android.os.Parcelable;

import app.video2.ParcelCreator;

public class DownloadNotifyData implements Parcelable {
  public final int notificationId;
  public final String title;
  public final String message;
  public final int progress;

  /**
   * Reads in the order writeToParcel writes: title, message, progress, id. The two methods must
   * change together.
   */
  public DownloadNotifyData(Parcel in) {
    title = in.readString();
    message = in.readString();
    progress = in.readInt();
    notificationId = in.readInt();
  }

  /**
   * The third argument, content, is stored as title, and the fourth, title, is stored as message.
   */
  public DownloadNotifyData(int id, int progress, String content, String title) {
    this.notificationId = id;
    this.title = content;
    this.message = title;
    this.progress = progress;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(message);
    dest.writeInt(progress);
    dest.writeInt(notificationId);
  }

  public static final Creator<DownloadNotifyData> CREATOR =
      new ParcelCreator(2);
}
