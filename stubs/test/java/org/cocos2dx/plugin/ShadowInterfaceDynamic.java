/*
 * Stand-in for the game's native library (C++, not rebuilt): a Robolectric shadow of
 * InterfaceDynamic's three native callbacks. Each result received is printed as one line and kept,
 * in order, until a test clears them.
 */
package org.cocos2dx.plugin;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InterfaceDynamic.class)
public class ShadowInterfaceDynamic {
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void nativeOnPayResultDynamic(String className, int ret, String msg) {
        receive("pay " + className + " " + ret + " " + msg);
    }

    @Implementation
    protected static void nativeOnLoginResultDynamic(String className, int ret, String msg, String userId, String authToken) {
        receive("login " + className + " " + ret + " " + msg + " " + userId + " " + authToken);
    }

    @Implementation
    protected static void nativeOnShareResultDynamic(String className, int ret, String msg) {
        receive("share " + className + " " + ret + " " + msg);
    }

    private static void receive(String result) {
        System.out.println("native: " + result);
        received.add(result);
    }
}
