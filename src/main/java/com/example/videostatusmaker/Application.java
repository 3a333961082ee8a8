package com.example.videostatusmaker;

import android.content.Context;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

/**
 * Keeps the application context for classes that have no Activity at hand, and starts the
 * connectivity checker that the list screens listen to.
 */
public class Application extends android.app.Application {

    /**
     * Static, so helpers such as Function.saveBitmap can reach it without an Activity.
     */
    private static Context context;

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it in a static holds no
        // screen in memory.
        context = getApplicationContext();
        // Must run before any screen calls InternetAvailabilityChecker.getInstance().
        InternetAvailabilityChecker.init(this);
    }
}
