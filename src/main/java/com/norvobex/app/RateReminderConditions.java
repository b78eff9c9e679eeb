package com.norvobex.app;

public final class RateReminderConditions {

    /**
     * hits and misses start at zero. days defaults to 7, and launches is always set to 10.
     */
    int hits, misses, days, launches;
    public RateReminderConditions() {
        this(7);
    }

    public RateReminderConditions(int days) {
        hits = 0;
        misses = 0;
        this.days = days;
        launches = 10;
    }
}
