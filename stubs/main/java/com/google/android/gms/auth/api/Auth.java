/*
 * Stand-in for Google Play services' Auth entry point (Google sign-in is a service that can't be
 * had here): GoogleSignInApi is the only API it serves.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
