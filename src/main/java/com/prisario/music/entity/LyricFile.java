package com.prisario.music.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

import java.io.File;
import java.util.ArrayList;

/**
 * A lyric file or a folder in the lyric and scan-folder browsers: name, path, its folder, depth
 * below the storage root (roots are 1) and the state the lists show. id is the MediaStore id,
 * 0 when unknown.
 */
public class LyricFile implements Parcelable {

    public static final Creator<LyricFile> CREATOR = new j_2(27);

    public long id;
    public String name;
    public String path;
    public String parentPath;
    public String detail;
    public boolean directory;
    public boolean sdCard;
    public int depth;
    public int state;

    /**
     * Folders opened below this one, in order; see push.
     */
    private final ArrayList<LyricFile> opened = new ArrayList<>();

    public LyricFile() {
    }

    public LyricFile(File file) {
        this.name = file.getName();
        this.path = file.getAbsolutePath();
        this.parentPath = file.getParent();
        this.directory = file.isDirectory();
    }

    public LyricFile(String path) {
        this(new File(path));
    }

    public LyricFile(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        this.parentPath = in.readString();
        this.detail = in.readString();
        this.directory = in.readByte() != 0;
        this.sdCard = in.readByte() != 0;
        this.depth = in.readInt();
        this.state = in.readInt();
    }

    /**
     * Takes over every field of the other file.
     */
    public void copyFrom(LyricFile other) {
        this.id = other.id;
        this.name = other.name;
        this.path = other.path;
        this.parentPath = other.parentPath;
        this.detail = other.detail;
        this.directory = other.directory;
        this.sdCard = other.sdCard;
        this.depth = other.depth;
        this.state = other.state;
    }

    /**
     * Records the folder the browser opens, keeping the ones opened before it.
     */
    public void push(LyricFile folder) {
        opened.add(folder);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.parentPath);
        dest.writeString(this.detail);
        dest.writeByte(this.directory ? (byte) 1 : 0);
        dest.writeByte(this.sdCard ? (byte) 1 : 0);
        dest.writeInt(this.depth);
        dest.writeInt(this.state);
    }
}
