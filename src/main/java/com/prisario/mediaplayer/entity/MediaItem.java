/*
 * Holds one audio or video entry with its metadata, play state and playback position, and passes
 * it through a Parcel. The copy constructor copies most fields, while copyFrom refreshes only the
 * descriptive, play-state and sort fields of an existing object. writeToParcel and the Parcel
 * constructor share one field order. Several accessors read fields with other names; for example,
 * getPath and setPath use title and getPlayPosition uses bitsPerSample. Changing a field therefore
 * means checking every accessor that reads it.
 */
package com.prisario.mediaplayer.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.media.j_2;
import android.text.TextUtils;

import app.ui2.LabeledItem;

public class MediaItem implements Parcelable, LabeledItem {

    /**
     * Not parceled and not copied by either copy routine, so it stays local to this instance.
     */
    public boolean checked;
    public int mediaId;
    public int trackNumber;
    public int sourceType;
    public String displayName = "";

    public String title = "";

    public String path = null;
    public long fileSize;
    public int bucketId;
    public long duration;
    public long modifiedTime;
    public int quality;
    public int playState;  // 1: 正在播放, 3: 正在播放(视频), 0: 未播放
    public boolean online;
    public int mediaType; // 0: 音频, 1: 视频
    public long addedTime;
    public int orderIndex;
    public int mode = 1;
    public long lastPlayed;
    public int resumePosition;
    public int flags;
    public String album = "";
    public String artist = "";

    public String genre;
    public String folderName;
    public String lyricPath;
    public int videoWidth;
    public int videoHeight;
    public int year;
    public int rotation;
    public boolean hasCover;
    public int channels;
    public int sampleRate;
    public int bitsPerSample;
    /**
     * Copied by the copy constructor but not written to a Parcel, so an unparceled item reads it
     * back as false.
     */
    public boolean hidden;
    public float volume;

    /**
     * Like tag, this is neither parceled nor copied by the copy constructor or copyFrom.
     */
    public String thumbnailPath = "";

    /**
     * rank, sortValue and playCount travel in the parcel and in both copy routines.
     */
    public int rank = -100;
    public long sortValue = -1;
    public int playCount = 0;

    public String tag;


    public MediaItem() {
    }

    public static int nextId = 0;
    public static int defaultSortId = -1;

    public MediaItem(int id) {
        this.mediaId = id;
    }

    /**
     * Shallow copy, field by field: string references are shared, not duplicated. checked,
     * thumbnailPath and tag keep their defaults.
     */
    public MediaItem(MediaItem mediaItem) {
        this.mediaId = mediaItem.mediaId;
        this.trackNumber = mediaItem.trackNumber;
        this.sourceType = mediaItem.sourceType;
        this.displayName = mediaItem.displayName;
        this.title = mediaItem.title;
        this.fileSize = mediaItem.fileSize;
        this.bucketId = mediaItem.bucketId;
        this.duration = mediaItem.duration;
        this.modifiedTime = mediaItem.modifiedTime;
        this.quality = mediaItem.quality;
        this.playState = mediaItem.playState;
        this.online = mediaItem.online;
        this.mediaType = mediaItem.mediaType;
        this.addedTime = mediaItem.addedTime;
        this.orderIndex = mediaItem.orderIndex;
        this.mode = mediaItem.mode;
        this.lastPlayed = mediaItem.lastPlayed;
        this.resumePosition = mediaItem.resumePosition;
        this.flags = mediaItem.flags;
        this.album = mediaItem.album;
        this.artist = mediaItem.artist;
        this.genre = mediaItem.genre;
        this.folderName = mediaItem.folderName;
        this.lyricPath = mediaItem.lyricPath;
        this.videoWidth = mediaItem.videoWidth;
        this.videoHeight = mediaItem.videoHeight;
        this.year = mediaItem.year;
        this.rotation = mediaItem.rotation;
        this.hasCover = mediaItem.hasCover;
        this.channels = mediaItem.channels;
        this.sampleRate = mediaItem.sampleRate;
        this.bitsPerSample = mediaItem.bitsPerSample;
        this.hidden = mediaItem.hidden;
        this.path = mediaItem.path;
        this.volume = mediaItem.volume;
        this.rank = mediaItem.rank;
        this.sortValue = mediaItem.sortValue;
        this.playCount = mediaItem.playCount;
    }

    /**
     * Leaves mediaId, path, fileSize, the time fields and the fields behind getWidth, getHeight
     * and getPlayPosition untouched. title, album, artist, play state and sort data come from the
     * other item.
     */
    public final void copyFrom(MediaItem mediaItem) {
        this.title = mediaItem.title;
        this.album = mediaItem.album;
        this.artist = mediaItem.artist;
        this.displayName = mediaItem.displayName;
        this.genre = mediaItem.genre;
        this.playState = mediaItem.playState;
        this.lyricPath = mediaItem.lyricPath;
        this.videoWidth = mediaItem.videoWidth;
        this.videoHeight = mediaItem.videoHeight;
        this.year = mediaItem.year;
        this.folderName = mediaItem.folderName;
        this.online = mediaItem.online;
        this.year = mediaItem.year;
        this.volume = mediaItem.volume;
        this.rank = mediaItem.rank;
        this.sortValue = mediaItem.sortValue;
        this.playCount = mediaItem.playCount;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read. Booleans go as one byte
        // each.
        dest.writeInt(this.mediaId);
        dest.writeInt(this.trackNumber);
        dest.writeInt(this.sourceType);
        dest.writeString(this.displayName);
        dest.writeString(this.title);
        dest.writeLong(this.fileSize);
        dest.writeInt(this.bucketId);
        dest.writeLong(this.duration);
        dest.writeLong(this.modifiedTime);
        dest.writeInt(this.quality);
        dest.writeInt(this.playState);
        dest.writeByte(this.online ? (byte) 1 : 0);
        dest.writeInt(this.mediaType);
        dest.writeLong(this.addedTime);
        dest.writeInt(this.orderIndex);
        dest.writeInt(this.mode);
        dest.writeLong(this.lastPlayed);
        dest.writeInt(this.resumePosition);
        dest.writeInt(this.flags);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.genre);
        dest.writeString(this.folderName);
        dest.writeString(this.lyricPath);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.year);
        dest.writeInt(this.rotation);
        dest.writeByte(this.hasCover ? (byte) 1 : 0);
        dest.writeInt(this.channels);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.bitsPerSample);
        dest.writeString(this.path);
        dest.writeFloat(this.volume);
        dest.writeInt(this.rank);
        dest.writeLong(this.sortValue);
        dest.writeInt(this.playCount);
    }

    public MediaItem(Parcel in) {
        // Mirror of writeToParcel: adding a field to one side only shifts every later read.
        this.mediaId = in.readInt();
        this.trackNumber = in.readInt();
        this.sourceType = in.readInt();
        this.displayName = in.readString();
        this.title = in.readString();
        this.fileSize = in.readLong();
        this.bucketId = in.readInt();
        this.duration = in.readLong();
        this.modifiedTime = in.readLong();
        this.quality = in.readInt();
        this.playState = in.readInt();
        this.online = in.readByte() != 0;
        this.mediaType = in.readInt();
        this.addedTime = in.readLong();
        this.orderIndex = in.readInt();
        this.mode = in.readInt();
        this.lastPlayed = in.readLong();
        this.resumePosition = in.readInt();
        this.flags = in.readInt();
        this.album = in.readString();
        this.artist = in.readString();
        this.genre = in.readString();
        this.folderName = in.readString();
        this.lyricPath = in.readString();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.year = in.readInt();
        this.rotation = in.readInt();
        this.hasCover = in.readByte() != 0;
        this.channels = in.readInt();
        this.sampleRate = in.readInt();
        this.bitsPerSample = in.readInt();
        this.path = in.readString();
        this.volume = in.readFloat();
        this.rank = in.readInt();
        this.sortValue = in.readLong();
        this.playCount = in.readInt();
    }

    public static final Creator<MediaItem> CREATOR = new j_2(19);

    public final boolean isVideo() {
        return mediaType == 1;
    }

    public final boolean isMusic() {
        return mediaType == 0;
    }

    public final boolean isPlaying() {
        // setPlaying stores 1 when mediaType is 0 and 3 for any other type, so both values count
        // as playing.
        return playState == 1 || playState == 3;
    }

    public final void setPlaying(boolean playing) {
        if (playing) {
            playState = isMusic() ? 1 : 3;
        } else {
            playState = 0;
        }
    }

    /**
     * Builds a placeholder with id -1, which isValid rejects. displayName is Music for type 0 and
     * Video for any other value, while mediaType keeps the value passed in.
     */
    public static MediaItem forType(int pathType) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.mediaId = -1;
        mediaItem.displayName = pathType == 0 ? "Music" : "Video";
        mediaItem.genre = "genres";
        mediaItem.album = "album";
        mediaItem.artist = "artist";
        mediaItem.fileSize = 1;
        mediaItem.bucketId = 0;
        mediaItem.mediaType = pathType;
        return mediaItem;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaItem mediaItem = (MediaItem) o;
        // Example: two offline items with ids 5 and 7 and the same title are equal, because the
        // title alone suffices. Two offline items that both have id -6 but different titles are
        // not.
        if (online || mediaItem.online) {
            // online items need both the id and the title (case-insensitive) to match
            if (mediaId != mediaItem.mediaId) {
                return false;
            }
            return TextUtils.equals(title.toLowerCase(), mediaItem.title.toLowerCase());
        }
        // id -6 is never matched by id alone
        return (mediaId == mediaItem.mediaId && mediaId != -6 && mediaItem.mediaId != -6) || TextUtils.equals(title, mediaItem.title);
    }

    @Override
    public final int hashCode() {
        // The id alone feeds the hash, so hashed collections bucket items by mediaId.
        return this.mediaId;
    }

    public final boolean isValid() {
        // -1 is the id forType assigns. -5 and -6 are rejected as well.
        return -1 != mediaId && -5 != mediaId && -6 != mediaId;
    }

    /**
     * The file the item is at now; file operations (hide, move, rename) move it from here.
     */
    @Override
    public final String getName() {
        return title;
    }

    /**
     * The path the file operations move the item to (the original path when unhiding).
     */
    @Override
    public final String getLabel() {
        return path;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    /**
     * The MediaStore entry of the file, when the item knows its MediaStore id.
     */
    @Override
    public final Uri getUri() {
        // trackNumber is used as the row id in the external Files table; a value of 0 or below
        // gives null. Example: trackNumber 42 gives the Files content URI with 42 appended.
        return trackNumber > 0 ? ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), trackNumber) : null;
    }

    public final String getThumbnailPath() {
        return thumbnailPath;
    }

    public final Uri getThumbnailUri() {
        return null;
    }

    public final String getThumbnailUrl() {
        return null;
    }

    public final int getId() {
        return mediaId;
    }

    public final int getMediaType() {
        return mediaType;
    }

    public final void setType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The display title.
     */
    public final String getTitle() {
        return displayName;
    }

    /**
     * The file path (or stream address) of the item.
     */
    public final String getPath() {
        // getName returns the same field, so setPath also changes what getName reports.
        return title;
    }

    public final void setPath(String path) {
        this.title = path;
    }

    /**
     * Length in milliseconds.
     */
    public final int getDuration() {
        return bucketId;
    }

    public final long getSize() {
        return fileSize;
    }

    public final long getDate() {
        return modifiedTime;
    }

    /**
     * Video width and height in pixels.
     */
    public final int getWidth() {
        return channels;
    }

    public final int getHeight() {
        return sampleRate;
    }

    /**
     * The position in milliseconds where playback resumes.
     */
    public final int getPlayPosition() {
        // Stored in bitsPerSample, which the Parcel and the copy constructor carry but copyFrom
        // does not.
        return bitsPerSample;
    }

    public final void setPlayPosition(int position) {
        this.bitsPerSample = position;
    }

    /**
     * The lyric file of a song, or the subtitle file of a video.
     */
    public final String getLyricPath() {
        return lyricPath;
    }

    public final void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }
}
