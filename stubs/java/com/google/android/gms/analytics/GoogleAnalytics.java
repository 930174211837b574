/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services Analytics,
 * not served here). Only the members the module calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers; one instance per process.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
