/*
 * Creates objects from a Parcel for many parcelable types through one creator class. The int
 * passed at construction fixes which type an instance reads and which array type it allocates, and
 * both methods map each number to the same class. Library types are read through their own CREATOR
 * objects, and the app's types are built from their Parcel constructors.
 */
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.versionedparcelable.ParcelImpl;

import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.prisario.appwall.GiftEntity;
import com.prisario.crop.model.AspectRatio;
import com.prisario.file.entity.OperationParam;
import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.FileData;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.entity.SearchInfo;
import com.prisario.mediaplayer.entity.UsbFile;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.entity.LyricFile;
import com.prisario.music.model.image.artwork.MusicArtworkRequest;
import com.prisario.music.model.image.artwork.MusicSetArtworkRequest;

/**
 * Parcelable creator shared by several parcelable types, selected by {@code type}.
 */
public final class j_2
implements Parcelable.Creator {
    /**
     * Set once, with no range check. A value such as 5, 29 or -1 is accepted and makes the creator
     * read and allocate MusicSetArtworkRequest.
     */
    public final int type;

    public j_2(int i) {
        this.type = i;
    }

    /**
     * Each type reads the parcel through its own class. A type outside 0 to 28 builds
     * MusicSetArtworkRequest, matching the default in newArray. Types 0 to 12 are library classes,
     * read through their own creators; type 5 (MediaSessionCompat.ResultReceiverWrapper, not public
     * in androidx.media 1.7.0 and parcelled by its own creator) has no case here.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each branch reads from the parcel's current position and relies on the parcel having
        // been written by the same type. No tag in the parcel is checked. Example: type 19 fails
        // the tests for 0 to 18 and returns new MediaItem(parcel), the app's MediaItem, while type
        // 0 returns MediaBrowserCompat.MediaItem.
        int n = this.type;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    if (n != 3) {
                        if (n != 4) {
                            if (n != 6) {
                                if (n != 7) {
                                    if (n != 8) {
                                        if (n != 9) {
                                            if (n != 10) {
                                                if (n != 11) {
                                                    if (n != 12) {
                                                        if (n != 13) {
                                                            if (n != 14) {
                                                                if (n != 15) {
                                                                    if (n != 16) {
                                                                        if (n != 17) {
                                                                            if (n != 18) {
                                                                                if (n != 19) {
                                                                                    if (n != 20) {
                                                                                        if (n != 21) {
                                                                                            if (n != 22) {
                                                                                                if (n != 23) {
                                                                                                    if (n != 24) {
                                                                                                        if (n != 25) {
                                                                                                            if (n != 26) {
                                                                                                                if (n != 27) {
                                                                                                                    if (n != 28) {
                                                                                                                        // Reached by every value without a test of its own,
                                                                                                                        // which includes 5, negative numbers and anything
                                                                                                                        // above 28.
                                                                                                                        return new MusicSetArtworkRequest(parcel);
                                                                                                                    }
                                                                                                                    // Types 13 to 28 call the app's Parcel constructors
                                                                                                                    // directly; 28 is MusicArtworkRequest and 27
                                                                                                                    // LyricFile.
                                                                                                                    return new MusicArtworkRequest(parcel);
                                                                                                                }
                                                                                                                return new LyricFile(parcel);
                                                                                                            }
                                                                                                            return new SubtitleRequest(parcel);
                                                                                                        }
                                                                                                        return new SubtitleInfo(parcel);
                                                                                                    }
                                                                                                    return new Effect(parcel);
                                                                                                }
                                                                                                return new VideoBookmark(parcel);
                                                                                            }
                                                                                            return new UsbFile(parcel);
                                                                                        }
                                                                                        return new SearchInfo(parcel);
                                                                                    }
                                                                                    return new MediaSet(parcel);
                                                                                }
                                                                                return new MediaItem(parcel);
                                                                            }
                                                                            return new FileData(parcel);
                                                                        }
                                                                        return new AlbumData(parcel);
                                                                    }
                                                                    return new OperationParam(parcel);
                                                                }
                                                                return new AspectRatio(parcel);
                                                            }
                                                            return new GiftEntity(parcel);
                                                        }
                                                        // 13 builds WrappedParcelable from its Parcel
                                                        // constructor, like the app types above it.
                                                        return new WrappedParcelable(parcel);
                                                    }
                                                    // From 12 down to 0 each type defers to the class's
                                                    // own CREATOR, so that class alone decides how its
                                                    // fields are read.
                                                    return ParcelImpl.CREATOR.createFromParcel(parcel);
                                                }
                                                return IntentSenderRequest.CREATOR.createFromParcel(parcel);
                                            }
                                            return ActivityResult.CREATOR.createFromParcel(parcel);
                                        }
                                        return ResultReceiver.CREATOR.createFromParcel(parcel);
                                    }
                                    return PlaybackStateCompat.CREATOR.createFromParcel(parcel);
                                }
                                return ParcelableVolumeInfo.CREATOR.createFromParcel(parcel);
                            }
                            return MediaSessionCompat.Token.CREATOR.createFromParcel(parcel);
                        }
                        return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel);
                    }
                    return RatingCompat.CREATOR.createFromParcel(parcel);
                }
                return MediaMetadataCompat.CREATOR.createFromParcel(parcel);
            }
            return MediaDescriptionCompat.CREATOR.createFromParcel(parcel);
        }
        // Type 0, the only value that passes no test, reads MediaBrowserCompat.MediaItem.
        return MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(parcel);
    }

    /**
     * Allocates an array of length n filled with nulls, typed to match what createFromParcel
     * returns for the same type. A negative n throws NegativeArraySizeException. A type added to
     * one method needs the same number in the other.
     */
    @Override
    public final Object[] newArray(int n) {
        switch (this.type) {
            default: {
                // The default serves 5 and every value outside 0 to 28, so it matches the type
                // that createFromParcel builds for those values.
                return new MusicSetArtworkRequest[n];
            }
            case 28: {
                return new MusicArtworkRequest[n];
            }
            case 27: {
                return new LyricFile[n];
            }
            case 26: {
                return new SubtitleRequest[n];
            }
            case 25: {
                return new SubtitleInfo[n];
            }
            case 24: {
                return new Effect[n];
            }
            case 23: {
                return new VideoBookmark[n];
            }
            case 22: {
                return new UsbFile[n];
            }
            case 21: {
                return new SearchInfo[n];
            }
            case 20: {
                return new MediaSet[n];
            }
            case 19: {
                return new MediaItem[n];
            }
            case 18: {
                return new FileData[n];
            }
            case 17: {
                return new AlbumData[n];
            }
            case 16: {
                return new OperationParam[n];
            }
            case 15: {
                return new AspectRatio[n];
            }
            case 14: {
                return new GiftEntity[n];
            }
            case 13: {
                return new WrappedParcelable[n];
            }
            case 12: {
                return new ParcelImpl[n];
            }
            case 11: {
                return new IntentSenderRequest[n];
            }
            case 10: {
                return new ActivityResult[n];
            }
            case 9: {
                return new ResultReceiver[n];
            }
            case 8: {
                return new PlaybackStateCompat[n];
            }
            case 7: {
                return new ParcelableVolumeInfo[n];
            }
            case 6: {
                return new MediaSessionCompat.Token[n];
            }
            case 4: {
                return new MediaSessionCompat.QueueItem[n];
            }
            case 3: {
                return new RatingCompat[n];
            }
            case 2: {
                return new MediaMetadataCompat[n];
            }
            case 1: {
                return new MediaDescriptionCompat[n];
            }
            // Case 0 has no body and leaves the switch, so 0 reaches the final return below.
            case 0: 
        }
        // Only type 0 gets here, and it receives a MediaBrowserCompat.MediaItem array.
        return new MediaBrowserCompat.MediaItem[n];
    }
}
