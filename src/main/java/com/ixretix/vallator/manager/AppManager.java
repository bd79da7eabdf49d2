/*
 * Process-wide singleton that holds the application context, and whose init restores saved camera
 * settings through AppState.
 */
package com.ixretix.vallator.manager;

import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;

/**
 * App-wide set-up run once from DvrApp.onCreate.
 */
public class AppManager {

    private static AppManager instance;
    private final Context context;

    private AppManager(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    /**
     * Loads the saved camera address, so the first Wi-Fi check already sees it.
     */
    public void init() {
        new AppState(context).loadState();
    }
}
