/*
 * Holds what is known about one promoted app and carries it between components as a Parcelable.
 * writeToParcel flattens every field in a fixed order, and the Parcel constructor reads them back
 * in that same order. Identity rests on the package name alone, so equals and hashCode treat two
 * entries for the same package as one app, whatever their id, index, texts or counters.
 * getClickCount and getExcluded return clicked and blocked under other names.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app of the app wall and the gift slots: what the server list and the gift table
 * hold about it (package, texts, images, market link), the click limits per slot and the counters
 * and flags kept while it is shown. Passed between screens as a Parcelable (extra "KEY_GIFT").
 */
public class GiftEntity implements Parcelable {
    /**
     * Android looks up this public static field by its name when it rebuilds an entry from a
     * Parcel, so it must keep the name CREATOR.
     */
    public static final Parcelable.Creator<GiftEntity> CREATOR = new android.support.v4.media.j_2(14);
    /**
     * Not part of equality: two entries with different ids but the same package compare equal.
     */
    public int id;
    public int index;
    public String group;
    public String type;
    public String appType;
    public String packageName;
    public String title;
    public String name;
    public String description;
    public String details;
    public String version;
    public String url;
    public String downloadUrl;
    public String target;
    public String showTarget;
    public String icon;
    public String poster;
    public String primaryKey;
    public String secondaryKey;
    public int clicked;
    public int clickState;
    public boolean submitted;
    public boolean updated;
    public boolean installed;
    public boolean blocked;
    public boolean hidden;
    public boolean ready;
    public boolean iconExists;
    public boolean posterExists;
    public boolean primaryMatched;
    public boolean secondaryMatched;
    /** Counters of the gift table (columns r_count, d_count, l_count, s_count, i_count, b_count). */
    public int rCount;
    public int dCount;
    public int lCount;
    public int sCount;
    public int iCount;
    public int bCount;
    public int displayCount;
    public int listShowCount;
    public int rateShowCount;
    public int openCount;
    public int listCount;
    public int rateCount;
    public int sidebarCount;
    public int interstitialCount;
    public int popDialogCount;
    /** Whether the entry is left off the wall. */
    public boolean P;

    /**
     * Every field starts at its Java default (null, 0 or false) until it is set one by one.
     */
    public GiftEntity() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Parcel values carry no
     * names, so a field added, removed or moved on one side must change on the other side at the
     * same position; otherwise every later field is read from the wrong bytes.
     */
    public GiftEntity(Parcel in) {
        id = in.readInt();
        index = in.readInt();
        // readString returns null where writeString was given null, so null texts survive the
        // round trip.
        group = in.readString();
        type = in.readString();
        appType = in.readString();
        packageName = in.readString();
        title = in.readString();
        name = in.readString();
        description = in.readString();
        details = in.readString();
        version = in.readString();
        url = in.readString();
        downloadUrl = in.readString();
        target = in.readString();
        showTarget = in.readString();
        icon = in.readString();
        poster = in.readString();
        primaryKey = in.readString();
        secondaryKey = in.readString();
        clicked = in.readInt();
        clickState = in.readInt();
        // Each boolean takes one byte, and any non-zero byte reads as true.
        submitted = in.readByte() != 0;
        updated = in.readByte() != 0;
        installed = in.readByte() != 0;
        blocked = in.readByte() != 0;
        hidden = in.readByte() != 0;
        ready = in.readByte() != 0;
        iconExists = in.readByte() != 0;
        posterExists = in.readByte() != 0;
        primaryMatched = in.readByte() != 0;
        secondaryMatched = in.readByte() != 0;
        rCount = in.readInt();
        dCount = in.readInt();
        lCount = in.readInt();
        sCount = in.readInt();
        iCount = in.readInt();
        bCount = in.readInt();
        displayCount = in.readInt();
        listShowCount = in.readInt();
        rateShowCount = in.readInt();
        openCount = in.readInt();
        listCount = in.readInt();
        rateCount = in.readInt();
        sidebarCount = in.readInt();
        interstitialCount = in.readInt();
        popDialogCount = in.readInt();
        P = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the constructor: 2 ints, 17 strings, 2 ints, 10 boolean
        // bytes, 15 ints, then the byte for P.
        dest.writeInt(id);
        dest.writeInt(index);
        dest.writeString(group);
        dest.writeString(type);
        dest.writeString(appType);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(details);
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(downloadUrl);
        dest.writeString(target);
        dest.writeString(showTarget);
        dest.writeString(icon);
        dest.writeString(poster);
        dest.writeString(primaryKey);
        dest.writeString(secondaryKey);
        dest.writeInt(clicked);
        dest.writeInt(clickState);
        // Written as 1 or 0, so the constructor's non-zero check restores the same value.
        dest.writeByte((byte) (submitted ? 1 : 0));
        dest.writeByte((byte) (updated ? 1 : 0));
        dest.writeByte((byte) (installed ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (ready ? 1 : 0));
        dest.writeByte((byte) (iconExists ? 1 : 0));
        dest.writeByte((byte) (posterExists ? 1 : 0));
        dest.writeByte((byte) (primaryMatched ? 1 : 0));
        dest.writeByte((byte) (secondaryMatched ? 1 : 0));
        dest.writeInt(rCount);
        dest.writeInt(dCount);
        dest.writeInt(lCount);
        dest.writeInt(sCount);
        dest.writeInt(iCount);
        dest.writeInt(bCount);
        dest.writeInt(displayCount);
        dest.writeInt(listShowCount);
        dest.writeInt(rateShowCount);
        dest.writeInt(openCount);
        dest.writeInt(listCount);
        dest.writeInt(rateCount);
        dest.writeInt(sidebarCount);
        dest.writeInt(interstitialCount);
        dest.writeInt(popDialogCount);
        dest.writeByte((byte) (P ? 1 : 0));
    }

    /** How often the app was clicked. */
    public int getClickCount() {
        return clicked;
    }

    /** Whether the app is kept out of the slots. */
    public boolean getExcluded() {
        return blocked;
    }

    /** Two entries are the same app when their package names are equal. */
    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without comparing package names.
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof GiftEntity)) {
            return false;
        }
        String other = ((GiftEntity) obj).packageName;
        // Compares only the package names. Two entries whose packages are both null are equal.
        // Entries that share a package but differ in title, index or counters are also equal, so
        // list contains checks and sets treat them as one app.
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the package name, with 0 for null, so equal entries
        // always get the same hash.
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        // Shows only the fields that tell entries apart in logs, leaving out counters and flags.
        return "GiftEntity{packageName=" + packageName + ", title=" + title + ", index=" + index + "}";
    }
}
