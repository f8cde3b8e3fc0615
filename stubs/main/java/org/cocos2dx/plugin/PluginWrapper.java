/*
 * Stand-in for the cocos2d-x engine's Java side (PluginWrapper), which is not served. Only the two
 * members that the plug-ins call are here. No renderer is rebuilt, so there is no GL thread: both
 * run the task later on the main thread's looper.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void runOnGLThread(Runnable r) {
        runOnMainThread(r);
    }
}
