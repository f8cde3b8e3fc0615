/*
 * Connects the game's dynamic plugin interface to the Facebook Android SDK for login, link sharing
 * and app-event logging. The constructor stores the host activity and itself in static fields, so
 * later callbacks report through the most recently constructed adapter. Login and logout run on
 * the main thread through PluginWrapper, and SessionStatusCallback reports success whenever the
 * session opens. Sharing stores its content, then either presents the share dialog at once or
 * first asks for publish permission and resumes from the status callback once the token updates.
 * The host activity must call the static lifecycle methods, starting with onCreate, because they
 * create and drive the shared UiLifecycleHelper that dialogs are tracked with.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责facebook的登录、分享等操作
 * 参考资料：
 *    https://developers.facebook.com/docs/android/share
 * 	  https://developers.facebook.com/docs/
 *    https://github.com/facebook/facebook-android-sdk
 */
public class DynamicFacebook implements InterfaceDynamic.DynamicAdapter {
    private static final String LOG_TAG = "DynamicFacebookPay";
    /**
     * Created in the constructor and shared by every instance; both logEvent overloads write
     * through it.
     */
    private static AppEventsLogger FBLoger ;

    /**
     * Static, so the last constructed adapter's activity is used for sessions, connectivity checks
     * and dialogs.
     */
    private static Activity mContext = null;
    /**
     * Shared by all instances; setDebugMode changes it and LogD checks it, while LogE logs
     * regardless.
     */
    private static boolean bDebug = true;
    /**
     * Passed to InterfaceDynamic.onLoginResult, which sends its class name to native code.
     */
    private static DynamicFacebook mAdapter = null;

    /**
     * One callback reused for every open request, so login results and token updates all arrive in
     * SessionStatusCallback.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Read when the dialog is built, which may happen later, after a permission grant.
     */
    private Hashtable<String, String> shareInfo;    // 分享内容
    /**
     * Created only by onCreate; handlePendingAction uses it without a null check, so onCreate must
     * run before any share is presented.
     */
    private static UiLifecycleHelper uiHelper;

    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    public static UiLifecycleHelper getUiHelper(){
        return uiHelper;
    };

    /**
     * context must be an Activity or the cast throws; a second adapter replaces the static
     * activity and adapter for all callers.
     */
    public DynamicFacebook(Context context){
    	mContext = (Activity)context;
    	mAdapter = this;
          FBLoger = AppEventsLogger.newLogger(mContext);

    }
    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
   /**
    * Only writes a debug log; nothing is sent to native code from here.
    */
   private static void payResult(int ret, String msg) {
        LogD("Alipay result : " + ret + " msg : " + msg);
    }

   private class SessionStatusCallback implements Session.StatusCallback {
       @Override
       public void call(Session session, SessionState state, Exception exception) {
           // Any opened state reports success with the current access token, so a publish
           // permission grant reports success again with the updated token.
           if (session.isOpened()) {
               InterfaceDynamic.onLoginResult(mAdapter, InterfaceDynamic.LOGIN_SUCCESS,
                       "" , null ,session.getAccessToken());
           }
           // A publish permission grant updates the token: the share that waited for it goes on.
           if (state == SessionState.OPENED_TOKEN_UPDATED && pendingAction != PendingAction.NONE) {
               handlePendingAction();
           }
       }
   }
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
	}

	@Override
	public int getPluginAbility() {
		return InterfaceDynamic.ABILITY_LOGIN;
	}

	@Override
	public String getPluginVersion() {
		return "Unknown version";
	}

	@Override
	public String getSDKVersion() {
		return "Unknown version";
	}

	@Override
	public void login() {
       // Without a network the failure is reported at once on the calling thread and no session
       // work starts.
       if(!networkReachable()) {
           InterfaceDynamic.onLoginResult(mAdapter, InterfaceDynamic.LOGIN_FAIL, "Network not reachable!", null, null);
       }
       else {
           // Session calls run on the main thread; the result comes back later through
           // statusCallback.
           PluginWrapper.runOnMainThread(new Runnable() {
               @Override
               public void run() {
                   Session session = Session.getActiveSession();
                   // First login in this process: a new session is made active so the SDK can load
                   // a cached token into it.
                   if (session == null) {
                       session = new Session(mContext);
                       Session.setActiveSession(session);
                       // A session restored from a cached token is opened for reading right away
                       if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                           session.openForRead(new Session.OpenRequest(mContext).setCallback(statusCallback));
                       }
                   }
                   // An opened or closed session goes through openActiveSession, which opens a new
                   // active session and may show the login UI; any other state, such as a newly
                   // created session, is opened for read on the existing object.
                   if (session.isOpened() || session.isClosed()) {
                       Session.openActiveSession(mContext, true, statusCallback);
                   }
                   else {
                       session.openForRead(new Session.OpenRequest(mContext).setCallback(statusCallback));
                   }
               }
           });
       }	
	}

	@Override
	public void logout() {
		// Only a live session is closed, and its cached token is removed so the next login cannot
		// reopen it silently. No result is reported to native code.
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Session session = Session.getActiveSession();
                if (session != null && !session.isClosed()) {
                    session.closeAndClearTokenInformation();
                }
            }
        });
    }
	
	/**
	 * Returns false when there is no active network or the check throws; otherwise
	 * NetworkInfo.isAvailable decides.
	 */
	private boolean networkReachable()
    {
        boolean bRet = false;
        try {            
            ConnectivityManager conn=(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo=conn.getActiveNetworkInfo();    
            if (netInfo == null) {
                bRet = false;
            } else {
                bRet = netInfo.isAvailable();
            }            
        } catch (Exception e) {
            LogE("Fail to check network status", e);
        }
        
        LogD("NetWork reachable : " + bRet);
        return bRet;
    }

    @Override
    public void payForProduct(Hashtable<String, String> info) {
        LogD("payForProduct invoked " + info.toString());
        if(!networkReachable()){
            payResult(InterfaceDynamic.PAYRESULT_FAIL, "网络不可用");
            return;
        }

    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public void share(final Hashtable<String, String> info) {
        // Kept on the instance so a share that waits for a permission grant still has its content
        // when the dialog is built.
        shareInfo = info;
        performPublish(PendingAction.POST_STATUS_UPDATE);
    }

    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        return session != null && session.getPermissions().contains(PERMISSION);
    }

    private void performPublish(PendingAction action) {
        // True when the device can show the SDK share dialog; then the share can proceed even
        // without a usable session.
        boolean allowNoSession = FacebookDialog.canPresentShareDialog(mContext,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
        Session session = Session.getActiveSession();
        // pendingAction is recorded before either branch so the status callback can resume the
        // share after a permission request.
        if (session != null) {
            pendingAction = action;
            if (hasPublishPermission()) {   // 判断是否登陆了，有分享的权限
                // We can do the action right away.
                handlePendingAction();
                return;
            }
            else if (session.isOpened()) {
                // We need to get new permissions, then complete the action when we get called back.
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(mContext, PERMISSION));
                // Returns while the permission request is outstanding; SessionStatusCallback calls
                // handlePendingAction once the grant updates the token.
                return;
            }
        }
        // Reached with no session, or with one neither opened nor holding publish permission; if
        // the share dialog is unavailable too, nothing is shown and pendingAction keeps its
        // previous value.
        if (allowNoSession) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    private static final String PERMISSION = "publish_actions";
    /**
     * Per instance; NONE makes the status callback skip handlePendingAction on a token update.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private void handlePendingAction() {
            // Cleared first so a later token update does not present the same share again.
            pendingAction = PendingAction.NONE;
            boolean canPresentShareDialog = FacebookDialog.canPresentShareDialog(mContext,
                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

            // When the share dialog cannot be presented nothing is shown and no share result is
            // reported.
            if (canPresentShareDialog) {
                FacebookDialog shareDialog = createShareDialogBuilderForLink().build();
                FacebookDialog.PendingCall call = shareDialog.present();
                // Tracking lets uiHelper match the dialog's result in onActivityResult.
                uiHelper.trackPendingDialogCall(call);
            }

    }

    private FacebookDialog.ShareDialogBuilder createShareDialogBuilderForLink() {
        // SharedUrl becomes the link, SharedTitle its name and SharedText its description; missing
        // keys pass null to the builder.
        String title = shareInfo.get("SharedTitle");
        String url = shareInfo.get("SharedUrl");
        String curShareText = shareInfo.get("SharedText");
        FacebookDialog.ShareDialogBuilder shareDialogBuilder = new FacebookDialog.ShareDialogBuilder(mContext)
                .setName(title)
                .setDescription(curShareText)
                .setLink(url);
        return shareDialogBuilder;
    }

    /**
     * Call from the host activity's onCreate before any share: it activates app-event tracking and
     * creates the helper the other static hooks forward to. The helper's own status callback does
     * nothing; login results come from statusCallback instead.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        AppEventsLogger.activateApp(activity);
        uiHelper = new UiLifecycleHelper(activity, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {

            }

        });
        uiHelper.onCreate(savedInstanceState);

    }

    /**
     * These forwards do nothing until onCreate has created uiHelper.
     */
    public static void onPause(){
        if (uiHelper != null) {
            uiHelper.onPause();
        }
    }

    public static void onResume(){
        if (uiHelper != null) {
            uiHelper.onResume();
        }
    }

    public static void onSaveInstanceState(Bundle outState){
        if (uiHelper != null) {
            uiHelper.onSaveInstanceState(outState);
        }
    }

    public static void onDestroy() {
        if (uiHelper != null) {
            uiHelper.onDestroy();
        }
    }

    /**
     * Lets uiHelper finish login requests and tracked share dialogs, so the host should forward
     * its activity results here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (uiHelper != null) {
            uiHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void logEvent(String eventName){
        LogD("eventName" + eventName);
        FBLoger.logEvent(eventName);
    }

    /**
     * Keys are checked in a fixed order and only the first match is logged; unknown keys log
     * nothing, and a value of the wrong type throws JSONException, which is printed and skipped.
     */
    public void logEvent(JSONObject map){
        // {"FBAppEventNameAchievedLevel":20}
        LogD("map:" + map);
        try {

            if(map.has("FBAppEventNameAchievedLevel")) {
                LogD(" FBAppEventNameAchievedLevel ："+map.getInt("FBAppEventNameAchievedLevel"));
                // The level becomes part of the event name: a value of 20 logs the event
                // FBAppEventNameAchievedLevel20.
                FBLoger.logEvent("FBAppEventNameAchievedLevel"+map.getInt("FBAppEventNameAchievedLevel"));

            }else if( map.has("FBAppEventNameAddedPaymentInfo")){
                LogD(" FBAppEventNameAddedPaymentInfo:"+map.getInt("FBAppEventNameAddedPaymentInfo"));
                // Here and for spent credits the integer is sent as the event's value to sum, not
                // in the name.
                FBLoger.logEvent("FBAppEventNameAddedPaymentInfo",map.getInt("FBAppEventNameAddedPaymentInfo"));
            }

            else if( map.has("FBAppEventNameActivatedApp")){
                FBLoger.logEvent("FBAppEventNameActivatedApp");
            }

            else if(map.has("FBAppEventNameCompletedLogin")){
                LogD(" FBAppEventNameCompletedLogin:");
                FBLoger.logEvent("FBAppEventNameCompletedLogin");
            }
            else if(map.has("FBAppEventNameCompletedTutorial")){
                LogD(" FBAppEventNameCompletedTutorial:");
                FBLoger.logEvent("FBAppEventNameCompletedTutorial");
            }
            else if(map.has("FBAppEventNameInitiatedCheckout")){
                LogD(" FBAppEventNameInitiatedCheckout:");
                FBLoger.logEvent("FBAppEventNameInitiatedCheckout");
            }

            else if(map.has("FBAppEventNamePurchased")){
                LogD("FBAppEventNamePurchased:");
                // The item name is capitalised and appended: gold logs
                // FBAppEventNamePurchasedGold, while an empty string logs FBAppEventNamePurchased.
                String name = map.getString("FBAppEventNamePurchased");
                if(name.length() > 0)
                {
                    name = name.substring(0, 1).toUpperCase() + name.substring(1);
                }
                FBLoger.logEvent("FBAppEventNamePurchased"+name);
            }
            else if(map.has("FBAppEventNameSpentCredits")){
                LogD("FBAppEventNameSpentCredits:");
                FBLoger.logEvent("FBAppEventNameSpentCredits",map.getInt("FBAppEventNameSpentCredits"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
