/*
 * Stand-in for the Facebook Android SDK 3.x AppEventsLogger (Facebook's analytics is a service
 * that can't be had here): each event is written to the Android log under the tag
 * "AppEventsLogger", with its name and value.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, eventName + " " + valueToSum);
    }
}
