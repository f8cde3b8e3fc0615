/*
 * Drives DynamicFacebook inside an AppActivity under Robolectric. Screens answers its login,
 * permission and share screens, and the tests check what ShadowInterfaceDynamic.received collected
 * and what the Android log holds. Each test starts with no active Session and an empty received
 * list. The token that Session caches in shared preferences is what lets a later login skip the
 * screen, and logIn is the shared step for tests that need an open session.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.dalrovel.sengoku.AppActivity;
import com.dalrovel.sengoku.Screens;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.FacebookDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DynamicFacebookTest {
    /**
     * The record expected for a login answered with "fb-token": code 0 (LOGIN_SUCCESS, as
     * InterfaceDynamicTest shows), an empty message, a null id and the token.
     */
    private static final String SUCCESS = "login org/cocos2dx/plugin/DynamicFacebook 0  null fb-token";
    private Activity activity;
    private DynamicFacebook facebook;

    @Before
    public void startGame() {
        // The active session is static, so without this one test's session would carry into the
        // next.
        Session.setActiveSession(null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        facebook = new DynamicFacebook(activity);
        // Cleared after setup, so only what this test's calls produce is compared.
        ShadowInterfaceDynamic.received.clear();
    }

    private void logIn() {
        facebook.login();
        // Screens.answer idles the main looper, takes the last unanswered screen, delivers the
        // answer through AppActivity.onActivityResult, then idles again so that queued results
        // reach received.
        Intent screen = Screens.answer(activity, Activity.RESULT_OK,
                new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "fb-token")).intent;
        // This fails if the first screen was anything but the login screen, such as a permission
        // request.
        assertEquals(Session.LOGIN_ACTION, screen.getAction());
    }

    private void installFacebookApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    @Test
    public void answeredLoginScreenOpensTheSessionWithItsToken() {
        logIn();
        assertEquals(Collections.singletonList(SUCCESS), ShadowInterfaceDynamic.received);
    }

    @Test
    public void offlineLoginFailsWithoutASession() {
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; the adapter is expected to refuse before any screen
        // opens or any session is made.
        shadowOf(network).setActiveNetworkInfo(null);
        facebook.login();
        assertNull(Screens.opened(activity));
        assertNull(Session.getActiveSession());
        assertEquals(Collections.singletonList("login org/cocos2dx/plugin/DynamicFacebook 1 Network not reachable! null null"),
                ShadowInterfaceDynamic.received);
    }

    @Test
    public void cancelledLoginScreenReportsNothing() {
        facebook.login();
        Screens.answer(activity, Activity.RESULT_CANCELED, null);
        // A cancelled answer makes Session.onActivityResult set CLOSED_LOGIN_FAILED, yet the
        // adapter must send nothing to the native side.
        assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
        assertEquals(Collections.emptyList(), ShadowInterfaceDynamic.received);
    }

    @Test
    public void cachedTokenOpensWithoutTheScreenAndLogoutClearsIt() {
        logIn();
        Session.setActiveSession(null); // the game starts anew, with the token cached
        ShadowInterfaceDynamic.received.clear();
        // The cached token makes the new Session start in CREATED_TOKEN_LOADED, so openForRead
        // goes straight to OPENED with no screen.
        facebook.login();
        assertNull(Screens.opened(activity));
        // Compared as a set, so the success record may arrive more than once.
        assertEquals(Collections.singleton(SUCCESS), new HashSet<>(ShadowInterfaceDynamic.received));

        facebook.logout();
        Screens.idle();
        assertEquals(SessionState.CLOSED, Session.getActiveSession().getState());
        // logIn asserts that the login screen opens, which only happens once logout has cleared
        // the cached token.
        logIn();
    }

    @Test
    public void shareShowsTheDialogOnlyWhenItCanBePresented() {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("SharedTitle", "Sengoku");
        info.put("SharedUrl", "https://example.com/s");
        info.put("SharedText", "Castle taken");
        facebook.share(info);
        // With no Facebook app installed, canPresentShareDialog fails its package lookup, so no
        // dialog may open.
        assertNull(Screens.opened(activity));

        installFacebookApp();
        facebook.share(info);
        Intent dialog = Screens.answer(activity, Activity.RESULT_OK, null).intent;
        assertEquals(FacebookDialog.SHARE_ACTION, dialog.getAction());
        // SharedTitle, SharedUrl and SharedText must land in the dialog's name, link and
        // description extras.
        assertEquals(Arrays.asList("Sengoku", "https://example.com/s", "Castle taken"), Arrays.asList(
                dialog.getStringExtra("name"), dialog.getStringExtra("link"), dialog.getStringExtra("description")));
    }

    @Test
    public void shareWithoutPublishPermissionAsksForItThenShares() {
        installFacebookApp();
        logIn();
        // The session opened by logIn has no publish_actions, so sharing must first ask for it.
        facebook.share(new Hashtable<String, String>());
        Intent screen = Screens.answer(activity, Activity.RESULT_OK,
                new Intent().putExtra(Session.EXTRA_PERMISSIONS, new String[] {"publish_actions"})).intent;
        assertEquals(Session.PERMISSION_ACTION, screen.getAction());
        assertEquals(Collections.singletonList("publish_actions"), Arrays.asList(screen.getStringArrayExtra(Session.EXTRA_PERMISSIONS)));
        // Once the grant is answered, the share dialog must open with no second share call.
        assertEquals(FacebookDialog.SHARE_ACTION, Screens.opened(activity).intent.getAction());
        assertEquals(Collections.singletonList("publish_actions"), Session.getActiveSession().getPermissions());
    }

    @Test
    public void eventsAreLoggedUnderTheCodesRules() throws Exception {
        facebook.logEvent("FBAppEventNameCompletedTutorial");
        for (String event : new String[] {"{\"FBAppEventNameAchievedLevel\":20}", "{\"FBAppEventNameAddedPaymentInfo\":3}",
                "{\"FBAppEventNameSpentCredits\":150}", "{\"FBAppEventNamePurchased\":\"gold\"}",
                "{\"FBAppEventNamePurchased\":\"\"}", "{\"FBAppEventNameCompletedLogin\":1,\"FBAppEventNameAchievedLevel\":3}",
                "{\"FBAppEventNameAchievedLevel\":\"high\"}", "{\"Unknown\":1}"}) {
            facebook.logEvent(new JSONObject(event));
        }
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            logged.add(item.msg);
        }
        // Traced through the inputs: a numeric level is joined to the name (AchievedLevel 20 gives
        // "FBAppEventNameAchievedLevel20"), payment info and credits become sums (3.0, 150.0),
        // "gold" is capitalised onto the name, an empty purchase logs the bare name, the two-key
        // object logs only "FBAppEventNameAchievedLevel3", and the text level and the unknown key
        // log nothing.
        assertEquals(Arrays.asList("activateApp " + activity.getPackageName(), "FBAppEventNameCompletedTutorial",
                "FBAppEventNameAchievedLevel20", "FBAppEventNameAddedPaymentInfo 3.0", "FBAppEventNameSpentCredits 150.0",
                "FBAppEventNamePurchasedGold", "FBAppEventNamePurchased", "FBAppEventNameAchievedLevel3"), logged);
    }

    @Test
    public void queriesAndPaymentAnswerAsWritten() {
        assertEquals(InterfaceDynamic.ABILITY_LOGIN, facebook.getPluginAbility());
        // With debug mode off, payForProduct may write nothing under DynamicFacebookPay and, even
        // after the looper runs, nothing to received.
        facebook.setDebugMode(false);
        facebook.payForProduct(new Hashtable<String, String>());
        facebook.setDebugMode(true);
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("DynamicFacebookPay"));
        Screens.idle();
        assertEquals(Collections.emptyList(), ShadowInterfaceDynamic.received);
        facebook.payForProduct(new Hashtable<String, String>());
        // With debug mode on, the second entry under that tag must report the network as
        // reachable.
        assertEquals("NetWork reachable : true", ShadowLog.getLogsForTag("DynamicFacebookPay").get(1).msg);
    }
}
