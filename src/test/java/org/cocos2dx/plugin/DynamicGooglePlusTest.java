/*
 * Checks DynamicGooglePlus sign-in through AppActivity. Screens answers the sign-in screen,
 * GoogleSignInApi turns the answer's extras into an account, and that account's id and id token
 * reach ShadowInterfaceDynamic.received. logout goes to the same API, which logs whichever account
 * it still holds.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dalrovel.sengoku.AppActivity;
import com.dalrovel.sengoku.Screens;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DynamicGooglePlusTest {
    /**
     * Only "id" and "idToken" are set; getSignInResultFromIntent needs "id" for a success, so
     * email and display name stay null.
     */
    private static final Intent ACCOUNT = new Intent().putExtra("id", "1083").putExtra("idToken", "id-token");
    private Activity activity;
    private DynamicGooglePlus google;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        google = new DynamicGooglePlus(activity);
        ShadowInterfaceDynamic.received.clear();
    }

    @Test
    public void answeredSignInReportsTheAccountAndSignOutSignsItOut() {
        google.login();
        ShadowActivity.IntentForResult screen = Screens.answer(activity, Activity.RESULT_OK, ACCOUNT);
        assertEquals(GoogleSignInApi.SIGN_IN_ACTION, screen.intent.getAction());
        // The screen must carry RC_SIGN_IN, the only code whose results the adapter acts on.
        assertEquals(DynamicGooglePlus.RC_SIGN_IN, screen.requestCode);
        // Success gives code 0 with the message "DynamicGooglePlus", the account id 1083 and the
        // id token.
        assertEquals(Collections.singletonList("login org/cocos2dx/plugin/DynamicGooglePlus 0 DynamicGooglePlus 1083 id-token"),
                ShadowInterfaceDynamic.received);

        google.logout();
        // signOut logs the id of the account kept since sign-in, showing that logout reached the
        // same GoogleSignInApi.
        assertEquals("signOut 1083", ShadowLog.getLogsForTag("GoogleSignInApi").get(0).msg);
    }

    @Test
    public void cancelledSignInFails() {
        google.login();
        Screens.answer(activity, Activity.RESULT_CANCELED, null);
        // A cancelled answer with no data gives code 1 and null id and token.
        assertEquals(Collections.singletonList("login org/cocos2dx/plugin/DynamicGooglePlus 1 DynamicGooglePlus null null"),
                ShadowInterfaceDynamic.received);
    }

    @Test
    public void otherRequestCodesAreIgnored() {
        // An answer with a valid account on RC_SIGN_IN + 1 must still produce no record.
        activity.startActivityForResult(new Intent("other.SCREEN"), DynamicGooglePlus.RC_SIGN_IN + 1);
        Screens.answer(activity, Activity.RESULT_OK, ACCOUNT);
        assertEquals(Collections.emptyList(), ShadowInterfaceDynamic.received);
    }
}
