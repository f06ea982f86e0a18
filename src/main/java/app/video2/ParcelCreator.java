/*
 * Serves as the Parcelable creator for five types, picked by a type code: 0 DownloadFile, 1
 * WatchItem, 2 DownloadNotifyData, 3 Country, and any other value Language. createFromParcel and
 * newArray use the same mapping, so each code yields objects and arrays of one class.
 */
package app.video2;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.video.entity.DownloadFile;
import com.prisario.video.entity.WatchItem;
import com.prisario.video.service.notification.DownloadNotifyData;
import com.lb.country.Country;
import com.lb.country.Language;

public final class ParcelCreator implements Parcelable.Creator {
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new DownloadFile(parcel);
            case 1:
                return new WatchItem(parcel);
            case 2:
                return new DownloadNotifyData(parcel);
            case 3:
                return new Country(parcel);
            // The default branch covers 4 and every other unlisted value, negative ones included.
            default:
                return new Language(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new DownloadFile[size];
            case 1:
                return new WatchItem[size];
            case 2:
                return new DownloadNotifyData[size];
            case 3:
                return new Country[size];
            default:
                return new Language[size];
        }
    }
}
