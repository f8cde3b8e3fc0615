package org.cocos2dx.plugin;

import java.util.Hashtable;

public class InterfaceDynamic {
    /**
     * Login and pay result codes reuse the values 0 to 3; the callback that carries a code tells
     * which set it belongs to.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;
    public static final int LOGIN_CANCEL = 2;
    public static final int LOGIN_TIMEOUT = 3;

    public static final int PAYRESULT_SUCCESS = 0;
    public static final int PAYRESULT_FAIL = 1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_TIMEOUT = 3;
    
    /**
     * Distinct bits, so abilities can be combined: pay plus login is 5.
     */
    public static final int ABILITY_PAY = 1;
    public static final int ABILITY_SHARE = 2;
    public static final int ABILITY_LOGIN = 4;
    
    public interface DynamicAdapter {
        public static int PluginType = 5;

        /**
         * 设置该Adapter的开发者信息
         *
         * @param cpInfo developer info
         */
        public void configDeveloperInfo(Hashtable<String, String> cpInfo);

        /**
         * Called by the game code to query the DynamicAdapter version
         */
        public String getPluginVersion();

        /**
         * Called by the game code to query the DynamicAdapter-SDK version
         *
         */
        public String getSDKVersion();

        /**
         * Do the actual login operation
         */
        public void login();

        /**
         * Do the actual logout operation
         */
        public void logout();

        /**
         * Do the actual payForProduct operation
         */
        public void payForProduct(Hashtable<String, String> info);

        /**
         * get DynamicAdapter adapter ability
         */
        public int getPluginAbility();

        /**
         * Do the actual share operation
         */
        public void share(Hashtable<String, String> info);

        /**
         * Enable/Disable debug mode for all plugins using DynamicAdapter library
         * @param enable true to enable debug mode of DynamicAdapter
         */
        public void setDebugMode(boolean enable);

       
    }

    /**
     * (Java 层)接收登录/登出结果
     * @param obj 用于登录的DynamicAdapter
     * @param ret 返回状态
     * @param msg 返回的消息内容
     * @param userId 用户id
     * @param token 登录授权的token
     */
    public static void onLoginResult(DynamicAdapter obj, int ret, String msg, String userId, String token) {
        // The native callback runs later on the GL thread, never on the calling thread.
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // JNI-style class name, e.g. "org/cocos2dx/plugin/DynamicFacebook", tells the
                // native side which adapter answered. A null obj throws here, on the GL thread.
                String name = obj.getClass().getName().replace('.', '/');
                nativeOnLoginResultDynamic(name, ret, msg, userId, token);
            }
        });    
    }

    /**
     * (Java 层)接收支付结果
     * @param obj 调用支付的DynamicAdapter
     * @param ret 返回状态
     * @param msg 返回的消息内容
     */
    public static void onPayResult(DynamicAdapter obj, int ret, String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = obj.getClass().getName().replace('.', '/');
                nativeOnPayResultDynamic(name, ret, msg);
            }
        }); 
    }


    /**
     * (Java 层)接收分享结果
     * @param obj 调用share的DynamicAdapter
     * @param ret 返回状态
     * @param msg 返回的消息内容
     */
    public static void onShareResult(DynamicAdapter obj, int ret, String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = obj.getClass().getName().replace('.', '/');
                nativeOnShareResultDynamic(name, ret, msg);
            }
        }); 
    }
    /**
     * Implemented in the native library, which must be loaded before any callback runs, or an
     * UnsatisfiedLinkError is thrown.
     */
    private native static void nativeOnPayResultDynamic(String className, int ret, String msg);
    private native static void nativeOnLoginResultDynamic(String className, int ret, String msg, String userId, String authToken);
    private native static void nativeOnShareResultDynamic(String className, int ret, String msg);
    
}
