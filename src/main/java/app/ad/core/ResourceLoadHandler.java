/*
 * Finishes an InteractiveAd load after ResourceLoader delivers a resource. It stores the spec and
 * resource on the owning ad, clears loading, caches the resource under the spec key and then tells
 * the listener.
 */
package app.ad.core;

public final class ResourceLoadHandler implements ResourceLoader.ResourceLoadCallback {
    public final SpecLoadHandler specLoadHandler;
    public final AdSpec spec;

    @Override
    public final void onResourceLoaded(ResourceInfo resourceInfo) {
        InteractiveAd ad = specLoadHandler.owner;
        ad.spec = spec;
        ad.resource = resourceInfo;
        ad.loading = false;

        InteractiveCache ic = InteractiveCache.instance;
        String key = spec.specKey;

        // Caching lets a later SpecLoadHandler with the same spec key skip ResourceLoader.
        synchronized (ic.lock) {
            ic.cache.put(key, resourceInfo);
        }

        InteractiveAdListener adListener = ad.listener;
        if (adListener != null) {
            adListener.onInteractiveLoaded(ad.placementId);
        }
    }

    public ResourceLoadHandler(SpecLoadHandler specLoadHandler, AdSpec spec) {
        this.specLoadHandler = specLoadHandler;
        this.spec = spec;
    }
}
