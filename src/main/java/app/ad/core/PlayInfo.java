/*
 * A Parcelable with no fields. writeToParcel writes nothing and createFromParcel reads nothing, so
 * the two stay in step, and every instance read back is a new empty PlayInfo.
 */
package app.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play data of an ad; it carries no field yet.
 */
public final class PlayInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        @Override
        public PlayInfo createFromParcel(Parcel in) {
            return new PlayInfo();
        }

        @Override
        public PlayInfo[] newArray(int size) {
            return new PlayInfo[size];
        }
    };
}
