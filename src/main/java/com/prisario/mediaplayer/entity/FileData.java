/*
 * Describes one file or directory node with optional child nodes, so that it can pass through a
 * Parcel or Java serialization and be compared by value. writeToParcel and the Parcel constructor
 * keep the same field order. Children are written as a typed list and read back with the same
 * CREATOR, so the whole subtree travels recursively.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class FileData implements Parcelable, Serializable {
    public String name;
    public boolean directory;
    public boolean hidden;
    public String path;
    public boolean visible = true;
    public List<FileData> children;

    public static final Creator<FileData> CREATOR = new j_2(18);

    public FileData() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.directory ? (byte) 1 : 0);
        dest.writeByte(this.hidden ? (byte) 1 : 0);
        dest.writeString(this.path);
        dest.writeTypedList(this.children);
        // visible is written after the children, and the reader takes it from that same last
        // position.
        dest.writeByte(this.visible ? (byte) 1 : 0);
    }

    public FileData(Parcel in) {
        this.name = in.readString();
        this.directory = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.path = in.readString();
        this.children = in.createTypedArrayList(CREATOR);
        this.visible = in.readByte() != 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileData fileData = (FileData) o;
        // Children are compared element by element through List.equals, so equality walks the
        // whole subtree.
        return directory == fileData.directory && hidden == fileData.hidden && visible == fileData.visible && Objects.equals(name, fileData.name) && Objects.equals(path, fileData.path) && Objects.equals(children, fileData.children);
    }

    @Override
    public final int hashCode() {
        // Hashes the same six fields that equals compares, so equal nodes always get equal hashes.
        return Objects.hash(name, directory, hidden, path, children, visible);
    }
}
