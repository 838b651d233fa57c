/*
 * A process-wide store of long counters keyed by string; reads happen under lock.
 */
package app.ad.core;

import java.util.HashMap;

public final class CounterStore {
    public static final CounterStore instance = new CounterStore();

    public final HashMap values = new HashMap();
    public int version = 1;
    public final Object lock = new Object();
    public int count;

    public final long getValue(String key) {
        synchronized (lock) {
            try {
                // A missing key reads as 0. A stored value that is not a Long fails the cast, and
                // the catch also returns 0.
                Long value = (Long) values.get(key);
                return value == null ? 0 : value;
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
