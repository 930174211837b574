package garmevo.infogeonlib.Util;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import garmevo.infogeonlib.Activity.WifiReceiver;

/**
 * The module's Application: hands out one Analytics tracker per TrackerName, made on first use, and
 * registers WifiReceiver for connectivity changes (a manifest receiver gets none on Android 7+).
 */
public class GoogleAnalyticsApplication extends Application {

    // Placeholder property id; the real one belongs to the host app.
    private static final String PROPERTY_ID = "UA-00000000-0";

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(new WifiReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
