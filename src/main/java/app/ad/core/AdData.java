/*
 * A Parcelable container for one ad's text, sizes, media and tracking URL lists and nested
 * metadata, so it can pass through Intents or Bundles. writeToParcel and the Parcel constructor
 * must handle fields in exactly the same order and with matching types. CREATOR rebuilds objects
 * through that constructor. The nested AdItem and AdSize follow the same pattern for one material
 * entry and for an image size.
 */
package app.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class AdData implements Parcelable {

    public ArrayList<String> tags;
    public ArrayList<String> labels;
    public String title;           // 广告标题
    public String description;     // 广告描述
    public String iconUrl;         // 图标URL
    public AdSize size;            // 图片尺寸信息
    public String clickUrl;        // 点击URL
    public BannerMeta banner;          // Banner特有数据
    public TemplateInfo template;     // 模板特有数据
    public MediaInfo media;
    public PlayInfo playInfo;

    public String landingUrl;
    public String trackingId;
    public String gameName;
    public String packageName;
    public String versionName;

    public ArrayList<String> imageUrls;
    public ArrayList<String> videoUrls;
    public ArrayList<String> iconUrls;          // 图标资源URL
    public List<String> hosts;        // 广告主机列表
    public List<String> targetHosts;  // 点击目标主机列表

    public ArrayList<String> reportUrls;
    public ArrayList<String> clickUrls;
    public ArrayList<String> closeUrls;
    public ArrayList<String> loadUrls;
    public ArrayList<String> impressionUrls;
    public ArrayList<String> errorUrls;
    public ArrayList<AdItem> items;           // 广告素材对象
    public ArrayList<String> extraTags;

    public ArrayList<String> keywords;
    public ArrayList<String> shownUrls;
    public boolean interactive;

    public AdData() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Each write must match the read at the same position in
        // AdData(Parcel), and a new field must be added at the same spot in both. A null list is
        // written as length -1 and read back as null.
        dest.writeStringList(tags);
        dest.writeStringList(labels);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        // writeParcelable writes the nested object's class name before its fields, which is why
        // the reader passes a class loader.
        dest.writeParcelable(size, flags);
        dest.writeString(clickUrl);
        dest.writeParcelable(banner, flags);
        dest.writeParcelable(template, flags);
        dest.writeParcelable(media, flags);
        dest.writeParcelable(playInfo, flags);
        dest.writeString(landingUrl);
        dest.writeString(trackingId);
        dest.writeString(gameName);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeStringList(imageUrls);
        dest.writeStringList(videoUrls);
        dest.writeStringList(iconUrls);
        dest.writeStringList(hosts);
        dest.writeStringList(targetHosts);

        dest.writeStringList(reportUrls);
        dest.writeStringList(clickUrls);
        dest.writeStringList(closeUrls);
        dest.writeStringList(loadUrls);
        dest.writeStringList(impressionUrls);
        dest.writeStringList(errorUrls);
        // writeTypedList writes each AdItem through its own writeToParcel with no class name, so
        // the reader must supply AdItem.CREATOR.
        dest.writeTypedList(items);
        dest.writeStringList(extraTags);

        dest.writeStringList(keywords);
        dest.writeStringList(shownUrls);
        // The boolean is stored as one byte, 1 or 0.
        dest.writeByte((byte) (interactive ? 1 : 0));
    }

    /**
     * Reads in the order writeToParcel writes. One mismatch shifts every later field and corrupts
     * the object or throws.
     */
    public AdData(Parcel in) {
        tags = in.createStringArrayList();
        labels = in.createStringArrayList();
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        // Each nested type's class loader lets readParcelable find that type's CREATOR. A null
        // that was written reads back as null.
        size = in.readParcelable(AdSize.class.getClassLoader());
        clickUrl = in.readString();
        banner = in.readParcelable(BannerMeta.class.getClassLoader());
        template = in.readParcelable(TemplateInfo.class.getClassLoader());
        media = in.readParcelable(MediaInfo.class.getClassLoader());
        playInfo = in.readParcelable(PlayInfo.class.getClassLoader());
        landingUrl = in.readString();
        trackingId = in.readString();
        gameName = in.readString();
        packageName = in.readString();
        versionName = in.readString();
        imageUrls = in.createStringArrayList();
        videoUrls = in.createStringArrayList();
        iconUrls = in.createStringArrayList();
        // hosts is declared as a List but is read back as an ArrayList.
        hosts = in.createStringArrayList();
        targetHosts = in.createStringArrayList();

        reportUrls = in.createStringArrayList();
        clickUrls = in.createStringArrayList();
        closeUrls = in.createStringArrayList();
        loadUrls = in.createStringArrayList();
        impressionUrls = in.createStringArrayList();
        errorUrls = in.createStringArrayList();
        // Pairs with writeTypedList above; each element is rebuilt through AdItem(Parcel).
        items = in.createTypedArrayList(AdItem.CREATOR);
        extraTags = in.createStringArrayList();

        keywords = in.createStringArrayList();
        shownUrls = in.createStringArrayList();
        // Any non-zero byte reads as true.
        interactive = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels AdData.
     */
    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Parcel fills when reading
            // typed arrays.
            return new AdData[size];
        }
    };

    // 辅助类：素材对象
    public static final class AdItem implements Parcelable {
        public int index;
        public ArrayList<String> urls;

        public AdItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // index is written before urls; AdItem(Parcel) must read them in that order.
            dest.writeInt(index);
            dest.writeStringList(urls);
        }

        public AdItem(Parcel in) {
            index = in.readInt();
            urls = in.createStringArrayList();
        }

        public static final Creator<AdItem> CREATOR = new Creator<AdItem>() {
            @Override
            public AdItem createFromParcel(Parcel in) {
                return new AdItem(in);
            }

            @Override
            public AdItem[] newArray(int size) {
                return new AdItem[size];
            }
        };
    }

    // 广告尺寸信息封装
    public static final class AdSize implements Parcelable {
        public int width;
        public int height;
        public String url;

        public AdSize() {
        }

        /**
         * Reads width, height and url in the order writeToParcel writes them.
         */
        public AdSize(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(url);
        }

        public static final Creator<AdSize> CREATOR = new Creator<AdSize>() {
            @Override
            public AdSize createFromParcel(Parcel in) {
                return new AdSize(in);
            }

            @Override
            public AdSize[] newArray(int size) {
                return new AdSize[size];
            }
        };
    }
}
