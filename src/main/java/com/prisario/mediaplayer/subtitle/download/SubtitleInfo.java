package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

/**
 * One subtitle file found by the online subtitle search (an OpenSubtitles result row): its id,
 * file name, charset, format, language and size, and the link the download reads it from. Passed
 * to the download progress dialog as a Parcelable (argument "SubtitleInfo").
 */
public class SubtitleInfo implements Parcelable {

    public static final Parcelable.Creator<SubtitleInfo> CREATOR = new j_2(25);
    public String fileId;
    /** The subtitle's file name, shown in the result list and in the download toasts. */
    public String name;
    /** The charset the subtitle text is written in; null means UTF-8. */
    public String encoding;
    /** The subtitle format (srt, ass ...), used as the saved file's extension. */
    public String extension;
    public String languageCode;
    /** The language's display name. */
    public String language;
    /** The file size in bytes. */
    public long size;
    /** The gzip-compressed download link. */
    public String url;

    public SubtitleInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SubtitleInfo(Parcel parcel) {
        fileId = parcel.readString();
        name = parcel.readString();
        encoding = parcel.readString();
        extension = parcel.readString();
        languageCode = parcel.readString();
        language = parcel.readString();
        size = parcel.readLong();
        url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(fileId);
        parcel.writeString(name);
        parcel.writeString(encoding);
        parcel.writeString(extension);
        parcel.writeString(languageCode);
        parcel.writeString(language);
        parcel.writeLong(size);
        parcel.writeString(url);
    }
}
