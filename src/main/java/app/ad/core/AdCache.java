/*
 * Holds ad entries keyed by an expKey string in one lazily created, process-wide instance.
 * getInstance uses double-checked locking on a volatile field. Lookups and removals ignore null or
 * empty keys and guard the map with mapLock. No method shown here adds entries; adMap is public
 * and can be filled directly.
 */
package app.ad.core;

import android.text.TextUtils;

import java.util.HashMap;

public final class AdCache {

    /**
     * volatile so the unlocked first check in getInstance, run on another thread, never sees a
     * partly constructed object.
     */
    public static volatile AdCache instance;
    public final HashMap<String, CachedAd> adMap = new HashMap<>();
    public final Object mapLock = new Object();

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                // The second check inside the class lock stops two racing threads from each
                // creating an instance.
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    /** 根据 expKey 获取 CachedAd */
    public final CachedAd getAd(String expKey) {
        // Null or empty keys return null without taking the lock.
        if (TextUtils.isEmpty(expKey)) return null;
        // Code that writes adMap directly must also synchronize on mapLock, because HashMap is not
        // thread-safe.
        synchronized (mapLock) {
            return adMap.get(expKey);
        }
    }

    public final void removeAd(String expKey) {
        // A null or empty key is a silent no-op.
        if (TextUtils.isEmpty(expKey)) return;
        synchronized (mapLock) {
            adMap.remove(expKey);
        }
    }
}
