/*
 * Describes one subtitle search: a media item, its path, a list of Language entries and a text
 * slot, and carries the first three across a Parcel. getLanguageCodes turns the languages into a
 * comma-separated list of subtitle language codes. The list keeps first-seen order without
 * duplicates, or is "all" when no code resolves. Equality and hashing use only mediaItem and
 * mediaPath, so requests for the same media match whatever languages they ask for.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.country.Language;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.ui.misc.LanguageCodes;

public class SubtitleRequest implements Parcelable {

    public static final Parcelable.Creator<SubtitleRequest> CREATOR = new j_2(26);
    public MediaItem mediaItem;
    public String mediaPath;
    public List languages;
    public String subtitleText;

    public SubtitleRequest() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: item, languages, path.
     * Reordering one side without the other corrupts the read.
     */
    public SubtitleRequest(Parcel parcel) {
        mediaItem = parcel.readParcelable(MediaItem.class.getClassLoader());
        languages = parcel.createTypedArrayList(Language.CREATOR);
        mediaPath = parcel.readString();
    }

    /**
     * Example: codes "zh", "zh-CN", "pt" give chi, zht, zhe from the first, and chi again from the
     * second, which the set drops. The third gives por and pob, so the result is
     * "chi,zht,zhe,por,pob". Null or empty codes are skipped.
     */
    public String getLanguageCodes() {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        if (languages != null)
            for (int i = 0; i < languages.size(); i++) {
                String code = ((Language) languages.get(i)).code;
                if (code == null || code.length() == 0)
                    continue;
                // Lowercasing and turning hyphens into underscores lets "zh-Hant" and "ZH_hant"
                // both reach the "hant" test. The traditional-Chinese tests must stay ahead of the
                // general zh prefix test, or "zh_tw" would map to chi.
                String normalized = code.toLowerCase().replace('-', '_');
                if ("zh".equals(normalized)) {
                    linkedHashSet.add("chi");
                    linkedHashSet.add("zht");
                    linkedHashSet.add("zhe");
                } else if (normalized.startsWith("zh_tw") || normalized.startsWith("zh_hk") || normalized.contains("hant")) {
                    linkedHashSet.add("zht");
                } else if (normalized.startsWith("zh")) {
                    linkedHashSet.add("chi");
                } else if ("pt".equals(normalized)) {
                    linkedHashSet.add("por");
                    linkedHashSet.add("pob");
                } else {
                    // Look up the exact code, then the normalized one, then its language part;
                    // an unmapped three-letter code is used as it is.
                    HashMap codeMap = LanguageCodes.languageMap;
                    String mapped = (String) codeMap.get(code);
                    if (mapped == null) {
                        mapped = (String) codeMap.get(normalized);
                        if (mapped == null) {
                            // Requiring an index above zero keeps the language part non-empty:
                            // "en_us" is retried as "en", while "_us" gets no retry.
                            int underscore = normalized.indexOf('_');
                            if (underscore > 0)
                                mapped = (String) codeMap.get(normalized.substring(0, underscore));
                            // The pass-through uses the lowercased form, so "XYZ" is added as
                            // "xyz".
                            if (mapped == null && normalized.length() == 3)
                                mapped = normalized;
                        }
                    }
                    if (mapped != null)
                        linkedHashSet.add(mapped);
                }
            }
        // A null list, an empty list, or codes that all fail to map end here.
        if (linkedHashSet.isEmpty())
            return "all";
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = linkedHashSet.iterator();
        while (iterator.hasNext()) {
            String languageCode = (String) iterator.next();
            if (stringBuilder.length() > 0)
                stringBuilder.append(',');
            stringBuilder.append(languageCode);
        }
        return stringBuilder.toString();
    }

    /**
     * Languages and subtitleText take no part, so two requests that differ only there are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SubtitleRequest subtitleRequest = (SubtitleRequest) object;
        if (this.mediaItem != null ? !this.mediaItem.equals(subtitleRequest.mediaItem) : subtitleRequest.mediaItem != null) {
            return false;
        }
        return mediaPath != null ? this.mediaPath.equals(subtitleRequest.mediaPath) : subtitleRequest.mediaPath == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal requests in the same hash
        // bucket.
        int result = mediaItem != null ? mediaItem.hashCode() : 0;
        result = 31 * result + (mediaPath != null ? mediaPath.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the Parcel constructor; subtitleText is not written, so a rebuilt
        // request has it null.
        parcel.writeParcelable(mediaItem, i);
        parcel.writeTypedList(languages);
        parcel.writeString(mediaPath);
    }
}
