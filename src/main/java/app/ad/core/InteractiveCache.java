/*
 * A process-wide map from spec key to loaded ResourceInfo; every access must hold lock, because
 * HashMap is not thread-safe.
 */
package app.ad.core;

import java.util.HashMap;

public final class InteractiveCache {
    public static final InteractiveCache instance = new InteractiveCache();

    public final HashMap<String, ResourceInfo> cache = new HashMap<>();
    public final Object lock = new Object();
}
