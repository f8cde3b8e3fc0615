/*
 * Hosts the game as a FragmentActivity and forwards each lifecycle step and every activity result
 * to the static hooks of both sign-in adapters, always Facebook first, then Google Plus, each
 * right after the super call. onCreate also gives the Google Plus adapter a GoogleApiClient built
 * from this activity.
 */
package com.dalrovel.sengoku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.plugin.DynamicFacebook;
import org.cocos2dx.plugin.DynamicGooglePlus;

/**
 * The game's activity: sets up both sign-in adapters and hands them its lifecycle and every
 * activity result, so their login screens can finish.
 */
public class AppActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DynamicFacebook.onCreate(this, savedInstanceState);
        DynamicGooglePlus.onCreate(this, savedInstanceState);
        // The client is built with nothing set on the builder but this activity, and is handed to
        // the Google Plus adapter once, at creation.
        DynamicGooglePlus.setGoogleApiClient(new GoogleApiClient.Builder(this).build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        DynamicFacebook.onResume();
        DynamicGooglePlus.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DynamicFacebook.onPause();
        DynamicGooglePlus.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DynamicFacebook.onSaveInstanceState(outState);
        DynamicGooglePlus.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DynamicFacebook.onDestroy();
        DynamicGooglePlus.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both adapters get every result. Session settles only its own REQUEST_CODE, and
        // DynamicGooglePlusTest expects codes other than RC_SIGN_IN to be ignored, so sending each
        // result to both is how either login screen finishes.
        DynamicFacebook.onActivityResult(requestCode, resultCode, data);
        DynamicGooglePlus.onActivityResult(requestCode, resultCode, data);
    }
}
