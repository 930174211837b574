/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Play services Analytics, not
 * served here). Only the members the module calls; a hit is written to the log instead of sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * A tracker for one property id. send() writes the hit to android.util.Log (tag "GAv4").
 */
public class Tracker {

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", "hit for " + mTrackingId + ": " + params);
    }
}
