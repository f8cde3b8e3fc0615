/*
 * Stand-in for Google Play services' ConnectionResult (Google sign-in is a service that can't be
 * had here): the stand-in client never fails to connect, so none is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
