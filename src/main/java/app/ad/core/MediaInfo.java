/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a new instance
 * without reading anything. A MediaInfo therefore comes back from a parcel as a non-null empty
 * object, as AdDataTest checks.
 */
package app.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media data of an ad; it carries no field yet.
 */
public final class MediaInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo();
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
