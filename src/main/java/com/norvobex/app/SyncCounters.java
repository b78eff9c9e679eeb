package com.norvobex.app;

public final class SyncCounters {

    /**
     * hits and misses start at zero. capacity defaults to 7, and limit is always set to 10.
     */
    int hits, misses, capacity, limit;
    public SyncCounters() {
        this(7);
    }

    public SyncCounters(int mycapacity) {
        hits = 0;
        misses = 0;
        capacity = mycapacity;
        limit = 10;
    }
}
