package app.ad.core;

import java.util.List;

/**
 * How the loading side hands a banner its result.
 */
public interface BannerLoadListener {
    void onError(int code, String message);
    void onLoaded(List<BannerAdItem> items);
}
