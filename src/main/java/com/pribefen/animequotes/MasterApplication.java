package com.pribefen.animequotes;

import android.app.Application;
import android.util.Log;

import com.anupcowkur.reservoir.Reservoir;

/**
 * Application class: opens the Reservoir cache that CacheReservoir uses and records screen views
 * and events. No analytics service is here, so each hit is written to the log.
 */
public class MasterApplication extends Application {

    private static final String TAG = MasterApplication.class.getSimpleName();
    /**
     * Bytes the Reservoir cache may hold.
     */
    private static final long CACHE_SIZE = 2048000;

    private static MasterApplication sInstance;

    public static MasterApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        try {
            Reservoir.init(this, CACHE_SIZE);
        } catch (Exception e) {
            Log.e(TAG, "Reservoir not initialised: " + e.getMessage());
        }
    }

    public void trackScreenView(String screenName) {
        Log.e(TAG, "screen: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.e(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
