/*
 * Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper (Facebook's services can't be had
 * here). The lifecycle calls keep no state of their own; onActivityResult hands login and
 * permission answers to the active session and settles the tracked share dialog call.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private static final String TAG = "UiLifecycleHelper";
    private FacebookDialog.PendingCall pendingCall;

    /** Session changes go to the callback of the request that opened the session, not to this one. */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null && session.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (pendingCall != null && pendingCall.getRequestCode() == requestCode) {
            Log.i(TAG, "share dialog " + (resultCode == Activity.RESULT_OK ? "completed" : "cancelled"));
            pendingCall = null;
        }
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }
}
