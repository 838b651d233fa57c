/*
 * Receives the spec fetched for an InteractiveAd and decides whether a resource load is needed. If
 * the spec key is non-empty and found in InteractiveCache, the load finishes at once. Otherwise
 * ResourceLoader runs and ResourceLoadHandler finishes the load. No fill clears loading and
 * reports code 1002.
 */
package app.ad.core;

import android.text.TextUtils;

public final class SpecLoadHandler implements SpecLoader.SpecLoadCallback {
    public final InteractiveAd owner;

    @Override
    public final void onSpecLoaded(AdSpec specInfo) {
        InteractiveCache ic = InteractiveCache.instance;
        ResourceInfo cachedResource;
        String key = specInfo.specKey;
        // An empty key skips the cache and always goes to ResourceLoader.
        if (TextUtils.isEmpty(key)) {
            cachedResource = null;
        } else {
            synchronized (ic.lock) {
                cachedResource = ic.cache.get(key);
            }
        }
        if (cachedResource != null) {
            // A cache hit follows ResourceLoadHandler's success path, except that it does not
            // write to the cache.
            InteractiveAd ad = owner;
            ad.spec = specInfo;
            ad.resource = cachedResource;
            ad.loading = false;
            InteractiveAdListener adListener = ad.listener;
            if (adListener != null) {
                adListener.onInteractiveLoaded(ad.placementId);
            }
        } else {
            new ResourceLoader(owner.context, specInfo.specKey)
                    .load(new ResourceLoadHandler(this, specInfo));
        }
    }

    @Override
    public final void onNoFill() {
        owner.loading = false;
        InteractiveAdListener adListener = owner.listener;
        if (adListener != null) {
            adListener.onInteractiveLoadFail(1002, "no fill");
        }
    }

    public SpecLoadHandler(InteractiveAd owner) {
        this.owner = owner;
    }
}
