/*
 * Holds up to three objects in insertion order, each stamped with the time it was added. Objects
 * 35 minutes old or older are dropped whenever peek runs. Timestamps are keyed by each object's
 * hashCode.
 */
package com.cmcm.cmgame.ad.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimedObjectCache<T> {
    public static final long EXPIRE_MILLIS = TimeUnit.MINUTES.toMillis(35);

    public List<T> items = new ArrayList<>();
    public Map<Integer, Long> addTimes = new HashMap<>();

    /**
     * Runs under peek's lock. Expired items are collected first and removed afterwards, because
     * removing during the loop over items would throw ConcurrentModificationException.
     */
    private void evictExpired() {
        if (items == null || items.size() == 0) {
            return;
        }
        List<T> expired = new ArrayList<>();
        for (T item : items) {
            Long time = addTimes.get(item.hashCode());
            // Items without a timestamp never expire.
            if (time == null) {
                continue;
            }
            if (System.currentTimeMillis() - time >= EXPIRE_MILLIS) {
                expired.add(item);
            }
        }

        for (T item : expired) {
            remove(item);
        }
    }

    /**
     * Returns the oldest remaining item without removing it, or null when the cache is empty after
     * eviction.
     */
    public synchronized T peek() {
        evictExpired();
        if (items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    public synchronized void remove(T obj) {
        if (obj == null) {
            return;
        }
        items.remove(obj);
        addTimes.remove(obj.hashCode());
    }

    public synchronized void add(T obj) {
        if (obj == null) {
            return;
        }
        // Accepts an item only at sizes 0, 1 or 2, so a fourth add is silently dropped; expired
        // items are not evicted here.
        if (items.size() > 2) {
            return;
        }

        items.add(obj);
        addTimes.put(obj.hashCode(), System.currentTimeMillis());
    }
}
