/*
 * Checks that InterfaceDynamic's static login, pay and share result calls record nothing at once.
 * Each reaches the native side, as recorded by ShadowInterfaceDynamic, only once the main looper
 * runs, in call order and tagged with the adapter's class path in slash form.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalrovel.sengoku.Screens;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterfaceDynamicTest {
    @Test
    public void resultsReachTheNativeSideLaterWithTheAdaptersJniName() {
        ShadowInterfaceDynamic.received.clear();
        DynamicGooglePlus adapter = new DynamicGooglePlus(Robolectric.buildActivity(Activity.class).get());
        InterfaceDynamic.onLoginResult(adapter, InterfaceDynamic.LOGIN_SUCCESS, "hi", "42", "tok");
        InterfaceDynamic.onPayResult(adapter, InterfaceDynamic.PAYRESULT_FAIL, "no");
        // LOGIN_CANCEL passed to a share result is recorded as 2, so the code is passed on as its
        // number.
        InterfaceDynamic.onShareResult(adapter, InterfaceDynamic.LOGIN_CANCEL, "later");
        assertEquals(Collections.emptyList(), ShadowInterfaceDynamic.received);
        // Running the main looper here is what delivers the three queued results.
        Screens.idle();
        assertEquals(Arrays.asList("login org/cocos2dx/plugin/DynamicGooglePlus 0 hi 42 tok",
                "pay org/cocos2dx/plugin/DynamicGooglePlus 1 no",
                "share org/cocos2dx/plugin/DynamicGooglePlus 2 later"), ShadowInterfaceDynamic.received);
    }
}
