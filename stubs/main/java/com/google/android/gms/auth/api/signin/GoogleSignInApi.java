/*
 * Stand-in for Google Play services' GoogleSignInApi (Google sign-in is a service that can't be had
 * here). The sign-in screen is an activity, action SIGN_IN_ACTION, that the caller starts for a
 * result. Its answer carries the account in the extras "id", "email", "displayName", "idToken" and
 * "serverAuthCode"; an answer that is missing or has no "id" is a failed sign-in. The account that
 * signed in is kept until signOut.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String TAG = "GoogleSignInApi";
    private GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN_ACTION);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data != null && data.getStringExtra("id") != null) {
            signedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                    data.getStringExtra("displayName"), data.getStringExtra("idToken"),
                    data.getStringExtra("serverAuthCode"));
            return new GoogleSignInResult(signedIn);
        }
        return new GoogleSignInResult(null);
    }

    public void signOut(GoogleApiClient client) {
        Log.i(TAG, "signOut " + (signedIn == null ? "no account" : signedIn.getId()));
        signedIn = null;
    }
}
