/*
 * Holds the HTML a banner shows and carries it through a Parcel. writeToParcel writes html as one
 * string, and the Parcel constructor reads it back at the same position. A field added later must
 * be written and read in the same order.
 */
package app.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner data of an ad: the HTML that the banner shows.
 */
public final class BannerMeta implements Parcelable {
    public String html;

    public BannerMeta() {
    }

    public BannerMeta(Parcel in) {
        html = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(html);
    }

    public static final Creator<BannerMeta> CREATOR = new Creator<BannerMeta>() {
        @Override
        public BannerMeta createFromParcel(Parcel in) {
            return new BannerMeta(in);
        }

        @Override
        public BannerMeta[] newArray(int size) {
            return new BannerMeta[size];
        }
    };
}
