package com.prisario.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.video2.ParcelCreator;

/**
 * One video download: a row of the download table (page url, media url, save path, sizes, date,
 * state), also passed between screens as a Parcelable.
 */
public class DownloadFile implements Parcelable {

    public static final Creator<DownloadFile> CREATOR = new ParcelCreator(0);

    public int id;
    /**
     * The page the video was found on; unique in the table and the key of the download manager.
     */
    public String url;
    public String downloadUrl;
    public String path;
    public long downloadDate;
    public int downloadState;
    /**
     * Bytes written so far.
     */
    public long downloadSize;
    public long totalSize;
    /**
     * Percent done while the download runs; not stored.
     */
    public int progress;
    /**
     * Id of the download's notification while it runs; not stored.
     */
    public int notifyId;

    public DownloadFile() {
    }

    public DownloadFile(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.downloadUrl = in.readString();
        this.path = in.readString();
        this.downloadDate = in.readLong();
        this.downloadState = in.readInt();
        this.downloadSize = in.readLong();
        this.totalSize = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.path);
        dest.writeLong(this.downloadDate);
        dest.writeInt(this.downloadState);
        dest.writeLong(this.downloadSize);
        dest.writeLong(this.totalSize);
    }

    /** Two rows of one download (each screen and the download manager load their own) are equal by url. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadFile && java.util.Objects.equals(url, ((DownloadFile) o).url);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(url);
    }
}
