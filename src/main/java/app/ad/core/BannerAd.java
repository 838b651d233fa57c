/*
 * Handles the load result for one banner placement. When the loader delivers items, it keeps the
 * first one, checks that it carries HTML, and binds it to the container through a BannerLoader.
 * Each instance tags its ad with its random "KEY-" id as requestKey. Errors go through
 * notifyError, which reports the ad's error URL when an ad is loaded and then tells the
 * NetBannerAdListener. Clicks on the bound view come back through BannerClickListener, which reads
 * context, listener and loadedAd from this object.
 */
package app.ad.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.net.api.NetAdError;
import com.net.api.NetBannerAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BannerAd implements BannerLoadListener {

    public final Context context;
    public final ViewGroup container;
    /**
     * Unique to each BannerAd; it is copied into the loaded ad's requestKey.
     */
    public final String adId = "KEY-" + UUID.randomUUID();
    public final ArrayList items = new ArrayList<>();

    public String placementId;
    public NetBannerAdListener listener;
    public BannerLoader<BannerAdItem> loader;
    public BannerAdItem loadedAd;

    public BannerAd(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public final boolean isReady() {
        // Ready only when an item is loaded and has not been destroyed.
        return loadedAd != null && !loadedAd.destroyed;
    }

    public final void notifyError(int code, String message) {
        // Before any ad is loaded, only the listener hears about the error and no URL is reported.
        if (loadedAd != null) {
            final AdManager m = AdManager.getInstance();
            // The message goes through String.valueOf, so a null message is sent as the text
            // "null".
            m.report(m.buildUrl(loadedAd.errorUrl, String.valueOf(message)));
        }
        if (listener != null) {
            listener.onError(new NetAdError(code, message));
        }
    }

    @Override
    public final void onError(int code, String message) {
        notifyError(code, message);
    }

    @Override
    public final void onLoaded(List<BannerAdItem> ads) {
        // Only the first item is used. An empty list throws IndexOutOfBoundsException.
        final BannerAdItem item = ads.get(0);
        // Set before validation, so an ad that fails the HTML check is still stored, and
        // notifyError just below reports to its error URL.
        loadedAd = item;

        final BannerMeta meta = item.meta;
        // A missing meta or empty HTML is reported as code 1010, and onAdLoaded is not called.
        if (meta == null || TextUtils.isEmpty(meta.html)) {
            notifyError(1010, "load success,check failure,reason:html is null");
            return;
        }

        loadedAd.requestKey = adId;

        // With no container the ad is kept but bound to no view, and the listener is still told it
        // loaded.
        if (container != null) {
            loader = new BannerLoader<>(context);
            // Each click on the bound view gets a new BannerClickListener tied back to this
            // BannerAd.
            loader.viewListener = new BannerLoader.ViewListener<BannerAdItem>() {
                @Override
                public AdClickListener getClickListener(BannerAdItem item) {
                    return new BannerClickListener(BannerAd.this);
                }
            };
            if (loadedAd == null) {
                loader.attach(container.getContext(), container);
                BannerLoader.Entry<BannerAdItem> entry = loader.entries.get(container);
                if (entry == null) {
                    entry = new BannerLoader.Entry<>();
                    loader.entries.put(container, entry);
                    loader.schedule();
                }
                long next = (entry.sequence = loader.sequence) + 1L;
                loader.sequence = next;
                // 每 50 次绑定清理一次旧条目
                if (next % 50L == 0L) {
                    loader.prune(next - 50L);
                }
            } else {
                // When the static id map exists, it records the container's identity hash against
                // the view listener's identity hash.
                SparseIntArray ids = BannerLoader.listenerIds;
                if (ids != null) {
                    ids.put(System.identityHashCode(container),
                            System.identityHashCode(loader.viewListener));
                }
                // Reuses the container's entry if there is one. Otherwise it creates one and
                // schedules the loader once for it.
                BannerLoader.Entry<BannerAdItem> entry = loader.entries.get(container);
                if (entry == null) {
                    entry = new BannerLoader.Entry<>();
                    entry.item = loadedAd;
                    loader.entries.put(container, entry);
                    loader.schedule();
                } else {
                    entry.item = loadedAd;
                }
                // The entry takes the current sequence number, and the counter then advances by
                // one.
                entry.sequence = loader.sequence;
                loader.attach(container.getContext(), container);
                long next = loader.sequence + 1L;
                loader.sequence = next;
                // On every 50th bind, prune is called with the sequence from 50 binds back. For
                // example, when next reaches 100, prune(50) runs.
                if (next % 50L == 0L) {
                    loader.prune(next - 50L);
                }
            }
        }

        // 通知用户广告加载成功
        if (listener != null) {
            // Success is signalled only after the HTML check has passed and any binding is done.
            listener.onAdLoaded(placementId);
        }
    }
}
