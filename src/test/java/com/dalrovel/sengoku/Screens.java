package com.dalrovel.sengoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

/** Answers the screens that the game opens, as a user would. */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the game opened last and has not been answered, or null. */
    public static ShadowActivity.IntentForResult opened(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers the screen that the game opened last, and returns it. */
    public static ShadowActivity.IntentForResult answer(Activity activity, int resultCode, Intent answer) {
        ShadowActivity.IntentForResult screen = opened(activity);
        shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
        idle();
        return screen;
    }
}
