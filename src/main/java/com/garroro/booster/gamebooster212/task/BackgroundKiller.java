/*
 * Wraps ActivityManager.killBackgroundProcesses for one package at a time, getting the service
 * from the application context so that no activity is held by it.
 */
package com.garroro.booster.gamebooster212.task;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Ends the background processes of a package.
 */
public class BackgroundKiller {

    private final ActivityManager activityManager;

    public BackgroundKiller(Context context) {
        activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void remove(String packageName) {
        activityManager.killBackgroundProcesses(packageName);
    }
}
