package com.dalrovel.sengoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.Session;

import java.util.Hashtable;

import org.cocos2dx.plugin.DynamicFacebook;
import org.cocos2dx.plugin.DynamicGooglePlus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): the game under Robolectric, with the engine's part and no more. It starts
 * the app's activity, creates both adapters with it as the engine does, calls their jobs, answers
 * each screen they open as a user would, and prints what the screens show and what the game's
 * native side receives. Run with mvn -q test -Dtest=GameStart; the plain test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() throws Exception {
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        DynamicFacebook facebook = new DynamicFacebook(activity);
        DynamicGooglePlus google = new DynamicGooglePlus(activity);

        facebook.login();
        answer(activity, Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "fb-token-7f3a"));
        Hashtable<String, String> info = new Hashtable<>();
        info.put("SharedTitle", "Sengoku");
        info.put("SharedText", "I took Osaka castle!");
        info.put("SharedUrl", "https://example.com/sengoku");
        facebook.share(info);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_PERMISSIONS, new String[] {"publish_actions"}));
        answer(activity, Activity.RESULT_OK, new Intent());
        facebook.logEvent("FBAppEventNameCompletedTutorial");
        facebook.logEvent(new JSONObject("{\"FBAppEventNameAchievedLevel\":20}"));
        facebook.logEvent(new JSONObject("{\"FBAppEventNamePurchased\":\"gold\"}"));
        facebook.logEvent(new JSONObject("{\"FBAppEventNameSpentCredits\":150}"));
        facebook.logout();
        Screens.idle();

        google.login();
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("id", "108374622").putExtra("email", "daimyo@example.com")
                .putExtra("displayName", "Oda Nobunaga").putExtra("idToken", "google-id-token-51c2"));
        google.logout();

        for (String tag : new String[] {"AppEventsLogger", "UiLifecycleHelper", "GoogleSignInApi"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println(tag + ": " + item.msg);
            }
        }
    }

    /** Prints what the screen that the game opened last shows, then answers it. */
    private static void answer(Activity activity, int resultCode, Intent answer) {
        Intent screen = Screens.opened(activity).intent;
        System.out.println("screen: " + screen.getAction() + " " + screen.getExtras());
        shadowOf(activity).receiveResult(screen, resultCode, answer);
        Screens.idle();
    }
}
