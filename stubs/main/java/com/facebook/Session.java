/*
 * Stand-in for the Facebook Android SDK 3.x Session (Facebook's sign-in is a service that can't be
 * had here). Login and permission screens are activities started for a result, with request code
 * REQUEST_CODE, from the request's activity: LOGIN_ACTION asks the user to log in, PERMISSION_ACTION
 * to grant the permissions in EXTRA_PERMISSIONS. Their answer comes back through
 * UiLifecycleHelper.onActivityResult: RESULT_OK with the access token in EXTRA_ACCESS_TOKEN opens
 * the session, RESULT_OK with EXTRA_PERMISSIONS grants those; any other answer is a refusal. The
 * token is cached in the app's shared preferences, so a new session finds it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class Session {
    public static final int REQUEST_CODE = 0xface;
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final String PERMISSION_ACTION = "com.facebook.PERMISSION";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_PERMISSIONS = "permissions";
    private static final String CACHE = "com.facebook.Session";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final SharedPreferences cache;
    private SessionState state;
    private String accessToken;
    private final List<String> permissions = new ArrayList<>();
    private StatusCallback callback;
    private String pendingAction;

    public Session(Context context) {
        cache = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        accessToken = cache.getString(EXTRA_ACCESS_TOKEN, null);
        permissions.addAll(cache.getStringSet(EXTRA_PERMISSIONS, new HashSet<String>()));
        state = accessToken == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Makes a new active session and opens it: from the cached token, else through the login screen if allowed. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
            session.openForRead(new OpenRequest(activity).setCallback(callback));
        }
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void openForRead(OpenRequest request) {
        callback = request.callback;
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            setState(SessionState.OPENED, null);
        } else {
            state = SessionState.OPENING;
            startScreen(request.activity, new Intent(LOGIN_ACTION));
        }
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        startScreen(request.activity, new Intent(PERMISSION_ACTION)
                .putExtra(EXTRA_PERMISSIONS, request.permissions.toArray(new String[0])));
    }

    public void closeAndClearTokenInformation() {
        cache.edit().clear().apply();
        accessToken = null;
        permissions.clear();
        setState(SessionState.CLOSED, null);
    }

    /** Settles the login or permission screen that this session started; false for any other answer. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingAction == null) {
            return false;
        }
        boolean login = pendingAction.equals(LOGIN_ACTION);
        pendingAction = null;
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String[] granted = data == null ? null : data.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (resultCode != Activity.RESULT_OK || (login ? token == null : granted == null)) {
            Exception refused = new Exception((login ? "Login" : "Permission request") + " refused");
            setState(login ? SessionState.CLOSED_LOGIN_FAILED : state, refused);
        } else if (login) {
            accessToken = token;
            cache.edit().putString(EXTRA_ACCESS_TOKEN, token).apply();
            setState(SessionState.OPENED, null);
        } else {
            permissions.addAll(Arrays.asList(granted));
            cache.edit().putStringSet(EXTRA_PERMISSIONS, new HashSet<>(permissions)).apply();
            setState(SessionState.OPENED_TOKEN_UPDATED, null);
        }
        return true;
    }

    private void startScreen(Activity activity, Intent screen) {
        pendingAction = screen.getAction();
        activity.startActivityForResult(screen, REQUEST_CODE);
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        if (callback != null) {
            callback.call(this, newState, exception);
        }
    }

    public static class OpenRequest {
        private final Activity activity;
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final Activity activity;
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.activity = activity;
            this.permissions = Arrays.asList(permissions);
        }
    }
}
