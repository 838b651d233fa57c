/*
 * A Parcelable with no fields. writeToParcel writes nothing and createFromParcel reads nothing, so
 * each TemplateInfo read back from a parcel is a new empty instance.
 */
package app.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Template data of an ad; it carries no field yet.
 */
public final class TemplateInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TemplateInfo> CREATOR = new Creator<TemplateInfo>() {
        @Override
        public TemplateInfo createFromParcel(Parcel in) {
            return new TemplateInfo();
        }

        @Override
        public TemplateInfo[] newArray(int size) {
            return new TemplateInfo[size];
        }
    };
}
