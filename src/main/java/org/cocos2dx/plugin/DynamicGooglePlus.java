/*
 * Connects the dynamic plugin interface to Google Sign-In through a GoogleApiClient that the host
 * supplies with setGoogleApiClient before login or logout. login starts the sign-in activity with
 * request code RC_SIGN_IN, and the host activity must forward the result to the static
 * onActivityResult. That method parses the result and reports success with the account id and ID
 * token, or failure, through InterfaceDynamic.onLoginResult on the adapter stored by the last
 * constructor call. share only stores its content, and the lifecycle hooks are empty.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Hashtable;

/**
 * 负责 Google 账号的登录操作
 */
public class DynamicGooglePlus implements InterfaceDynamic.DynamicAdapter  ,GoogleApiClient.OnConnectionFailedListener {
    private static final String LOG_TAG = "DynamicGooglePlus";
    private static final String PERMISSION = "publish_actions";

    /**
     * Static and set only through setGoogleApiClient; login and logout pass it straight to the
     * sign-in API, so it must be set first.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * The last constructed adapter's activity; login launches the sign-in screen from it.
     */
    private static Activity mContext = null;
    private static boolean bDebug = true;
    /**
     * Reported from the static result handler, which has no instance of its own.
     */
    private static DynamicGooglePlus mAdapter = null;
    /**
     * Shared by login and onActivityResult; public so the host can match its activity results
     * against it.
     */
    public static final int RC_SIGN_IN = 10;
    private Hashtable<String, String> shareInfo;    // 分享内容
    private PendingAction pendingAction = PendingAction.NONE;


    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * context must be an Activity or the cast throws; a new instance replaces the static activity
     * and adapter.
     */
    public DynamicGooglePlus(Context context){
    	mContext = (Activity)context;
    	mAdapter = this;
        LogD("mContext = " + mContext);

        LogD("DynamicGooglePlus construction: ");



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
   private static void payResult(int ret, String msg) {
        LogD("Alipay result : " + ret + " msg : " + msg);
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
       LogD(" DynamicGooglePlus login ");

        // The outcome arrives only later through onActivityResult, not as a return value.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        LogD("DynamicGooglePlus"+signInIntent+" ;" +mGoogleApiClient );
        // The result goes to the host activity, which must pass it on to this class's static
        // onActivityResult.
        mContext.startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	@Override
	public void logout() {
        // Signs the account out of the shared client; no result is reported to native code.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
    }
	
	


    @Override
    public void payForProduct(Hashtable<String, String> info) {
        LogD("payForProduct invoked " + info.toString());

        if(!networkReachable()){
            payResult(InterfaceDynamic.PAYRESULT_FAIL, "网络不可用");
            return;
        }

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
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }



    @Override
    public void share(final Hashtable<String, String> info) {
        // The content is only stored; no share starts and no share result is reported.
        shareInfo = info;

    }



    public static void onCreate(FragmentActivity activity, Bundle savedInstanceState) {



    }

    /**
     * Call before login or logout; the client is shared by all instances.
     */
    public static void setGoogleApiClient(GoogleApiClient googleApiClient){
        mGoogleApiClient = googleApiClient;
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(LOG_TAG, "onConnectionFailed:" + connectionResult);

    }

    /**
     * These hooks match the Facebook adapter's static lifecycle methods but do nothing.
     */
    public static void onPause(){


    }

    public static void onResume(){

    }

    public static void onSaveInstanceState(Bundle outState){

    }

    public static void onDestroy() {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG," DynamicGooglePlus.onActivityResult:"+ requestCode + ":"+ resultCode + ":" + data);
        // Other request codes are ignored, so the host can forward every activity result here.
        if ( requestCode == RC_SIGN_IN ) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d(LOG_TAG, "DynamicGooglePlus.onActivityResult   result   =" + result);
            handleSignInResult(result);
        }


    }
    /**
     * Success reports the account id as the user id and the ID token, which may be null, as the
     * token; failure reports nulls. Either way the message is LOG_TAG.
     */
    private static void handleSignInResult(GoogleSignInResult result) {
        Log.d(LOG_TAG, "handleSignInResult:" + result.isSuccess() );
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // Tokens are secrets: only their presence is logged
            Log.d(LOG_TAG,  "acct.getIdToken()" + (acct.getIdToken() != null) );
            // These use Log.d directly, so unlike LogD they are not turned off by setDebugMode.
            Log.d(LOG_TAG,  "acct.getEmail()" + acct.getEmail() );
            Log.d(LOG_TAG,  "acct.getDisplayName()" + acct.getDisplayName() );
            Log.d(LOG_TAG,  "acct.getId()" + acct.getId() );
            Log.d(LOG_TAG,  "acct.getServerAuthCode()" + (acct.getServerAuthCode() != null) );
            InterfaceDynamic.onLoginResult(mAdapter, InterfaceDynamic.LOGIN_SUCCESS,
                    LOG_TAG, acct.getId(), acct.getIdToken());
        }else {
            InterfaceDynamic.onLoginResult(mAdapter, InterfaceDynamic.LOGIN_FAIL,
                    LOG_TAG, null, null);
        }
    }


}
