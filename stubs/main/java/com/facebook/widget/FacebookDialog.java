/*
 * Stand-in for the Facebook Android SDK 3.x FacebookDialog (Facebook's share dialog is a service
 * that can't be had here). The share dialog is an activity started for a result, with request code
 * REQUEST_CODE and action SHARE_ACTION, from the builder's activity; its extras "name",
 * "description" and "link" are what it shows. It can be presented when the Facebook app is
 * installed, as the package manager says.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class FacebookDialog {
    public static final int REQUEST_CODE = 0xfacd;
    public static final String SHARE_ACTION = "com.facebook.SHARE";
    private static final String FACEBOOK_APP = "com.facebook.katana";

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    private final Activity activity;
    private final Intent intent;

    private FacebookDialog(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public PendingCall present() {
        activity.startActivityForResult(intent, REQUEST_CODE);
        return new PendingCall(REQUEST_CODE);
    }

    public static class PendingCall {
        private final int requestCode;

        public PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Intent intent = new Intent(SHARE_ACTION).setPackage(FACEBOOK_APP);

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setName(String name) {
            intent.putExtra("name", name);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            intent.putExtra("description", description);
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            intent.putExtra("link", link);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, intent);
        }
    }
}
