/*
 * Bridges a Unity game to an Android login, payment and analytics SDK and to AppsFlyer
 * attribution. Each static entry point is called from Unity, posts its work to the Android UI
 * thread through UnityPlayer.currentActivity, and returns at once. Results come back later as
 * UnitySendMessage calls to the Unity object named icanSDK_interface, where the method name tells
 * success from failure. The static superSDKManager is filled in by SDK_InitSDK, and every method
 * except Show dereferences it, so that initialisation has to run first. Several callbacks only log
 * their outcome and send nothing to Unity.
 */
package com.priribex.priribex_ican_interface;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenranix.auth.SuperSDKManager;
import com.fenranix.auth.listener.PurchaseCallback;
import com.fenranix.auth.listener.SuperSDKCallback;
import com.fenranix.auth.model.IabModel;
import com.fenranix.auth.model.callback.ErrorInfo;
import com.fenranix.auth.model.callback.Info;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class priribex_SDK_interface 
{
    /**
     * Shows a dialog that cannot be cancelled and whose only OK button just dismisses it; the work
     * is posted to the UI thread because Android dialogs must be built there.
     */
    public static void Show(String title,String content)
    {
        Log.println(Log.DEBUG,"Show : ","I get!");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("OK",null);

                builder.show();
                // show() does not block, so test_back reaches Unity with a fixed test string while
                // the dialog is still on screen, not after OK is pressed.
                UnityPlayer.UnitySendMessage("icanSDK_interface","test_back", "我回來了!");
            }
        });
    }

    /**
     * Assigned on the UI thread inside SDK_InitSDK's runnable and read by every SDK entry point
     * below; it stays null until that runnable has run.
     */
    public static SuperSDKManager superSDKManager;

    public static void SDK_InitSDK()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //接收結果回調
                AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        // Attribution results are only logged, one line per attribute as name =
                        // value; an empty map logs nothing and none of it is passed to Unity.
                        for (String attrName : conversionData.keySet())
                            Log.d("AppsFlyer", "attribute: " + attrName + " = " + conversionData.get(attrName));

                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Log.d("AppsFlyer", "error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        for (String attrName : attributionData.keySet()) {
                            Log.d("AppsFlyer", "attribute: " + attrName + " = " + attributionData.get(attrName));

                        }
                    }
                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d("AppsFlyer", "error onAttributionFailure : " + errorMessage);
                    }


                };
                // The conversion listener is registered through init before startTracking is
                // called with the Application object.
                AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, UnityPlayer.currentActivity.getApplicationContext());
                AppsFlyerLib.getInstance().startTracking(UnityPlayer.currentActivity.getApplication());
                // initialize is called only when instance returned a manager; log output is then
                // switched on at level 2.
                superSDKManager = SuperSDKManager.instance(UnityPlayer.currentActivity);
                if (superSDKManager != null) {
                    superSDKManager.initialize(0,"YOUR_GAME_ID","YOUR_APP_KEY",0);
                }
                superSDKManager.setLogEnable(true);
                superSDKManager.setLogLevel(2);
                Log.println(Log.DEBUG,"SDK :","Done Android SDK init!");

            }
        });
    }

    /**
     * Starts the SDK's own login flow; on success Unity's done_login receives the session from
     * Info, on failure login_fail receives the error message.
     */
    public static void SDKLogin()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.println(Log.DEBUG,"SDK :","login!!!");
                superSDKManager.startLogin(UnityPlayer.currentActivity, new SuperSDKCallback() {
                    @Override
                    public void onSuccess(@NonNull Info info) {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "done_login", info.getSession());
                    }

                    @Override
                    public void onFail(@NonNull ErrorInfo errorInfo) {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "login_fail", errorInfo.getErrorMessage());
                    }

                });

            }
        });

    }
    public static void SDKLogout()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.println(Log.DEBUG,"SDK :","logout!!!");
                superSDKManager.logout(UnityPlayer.currentActivity);//簡單的logout方法
                // done_logout is sent as soon as logout returns, without waiting for any callback
                // from the SDK.
                UnityPlayer.UnitySendMessage("icanSDK_interface", "done_logout", "");

            }
        });

    }
    /**
     * Provider is chosen by number: 0 gives Facebook, 1 Google, 3 Guest; any other value, such as
     * 2, leaves loginTypeString empty and still passes it to startSingleSignIn. Results go to the
     * same Unity methods as the parameterless SDKLogin.
     */
    public static void SDKLogin(int type)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.println(Log.DEBUG,"SDK :","login!");
                // Any current session is ended before the new single sign-on starts.
                superSDKManager.logout(UnityPlayer.currentActivity);
                String loginTypeString="";
                switch (type) {
                    case 0:
                        loginTypeString ="Facebook";
                        break;
                    case 1:
                        loginTypeString ="Google";
                        break;
                    case 3:
                        loginTypeString ="Guest";
                        break;
                    default:
                        break;
                }
                superSDKManager.startSingleSignIn(loginTypeString, UnityPlayer.currentActivity, new SuperSDKCallback() {
                    @Override
                    public void onSuccess(@NonNull Info info) {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "done_login", info.getSession());
                    }

                    @Override
                    public void onFail(@NonNull ErrorInfo errorInfo) {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "login_fail", errorInfo.getErrorMessage());
                    }

                });

            }
        });

    }
    /**
     * Hands the account and server ID to the SDK through sendSidToServer; only success reaches
     * Unity, as done_TellSDK_login with an empty argument.
     */
    public static void serverLogin(String userAccount,String serverID)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.println(Log.DEBUG,"SDK :","tell Server!");
                superSDKManager.sendSidToServer(userAccount, serverID, new SuperSDKCallback() {
                    @Override
                    public void onSuccess(@NonNull Info info) {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "done_TellSDK_login", "");

                    }

                    @Override
                    public void onFail(@NonNull ErrorInfo errorInfo) {
                        // Failure is not forwarded to Unity; the error code and message are
                        // written to the log at error level.
                        Log.println(Log.ERROR,"SDK :",errorInfo.getErrorCode());
                        Log.println(Log.ERROR,"SDK :",errorInfo.getErrorMessage());
                    }
                });

            }
        });


    }
    public static void purchase(String productID,String orderSerial,String extraInfo)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.println(Log.DEBUG,"SDK :","purchase!");
                // productID becomes the product, orderSerial the standalone order number and
                // extraInfo the extra data of the purchase request.
                IabModel iabModel = new IabModel();
                iabModel.setProductId(productID);
                iabModel.setStandAlone(orderSerial);//訂單號
                iabModel.setExtra(extraInfo);//補充資料
                // Both outcomes call done_Purchase: success sends an empty string and failure
                // sends the error message, so Unity tells them apart by whether the argument is
                // empty.
                superSDKManager.startPurchase(UnityPlayer.currentActivity, iabModel, new PurchaseCallback() {
                    @Override
                    public void onSuccess() {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "done_Purchase", "");
                    }

                    @Override
                    public void onFail(@NonNull ErrorInfo errorInfo) {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "done_Purchase", errorInfo.getErrorMessage());

                    }
                });

            }
        });

    }
    //---分析事件
    public static void logEvent(String EventName,String param_json)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.println(Log.DEBUG,"SDK :","logEvent - "+EventName);
                Bundle bundle = new Bundle();
                // An empty param_json logs the event with an empty Bundle. Otherwise the text is
                // read as a flat JSON object with string values, e.g.
                // {"level":"boss","mode":"hard"} becomes two bundle entries, level=boss and
                // mode=hard.
                if(!param_json.isEmpty())
                {
                    Gson gson = new Gson();
                    Map<String, String> eventData = gson.fromJson(param_json, new TypeToken<HashMap<String, String>>(){}.getType());
                    for (String key : eventData.keySet())
                    {
                        bundle.putString(key, eventData.get(key));
                    }
                }
                superSDKManager.logEvent(UnityPlayer.currentActivity, EventName, bundle);
            }
        });

    }

    //---訪客綁定---
    public static void showGuestBinding()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.println(Log.DEBUG,"SDK :","showGuestBinding!");
                superSDKManager.showGuestBinding(UnityPlayer.currentActivity, new SuperSDKCallback() {
                    @Override
                    public void onSuccess(@NonNull Info info) {
                        // Putting the literal first means a null callback type just fails the
                        // match; only a GuestBinding result logs the session out, and every
                        // success still sends done_showGuestBinding.
                        if("GuestBinding".equals(info.getCallbackType()))
                        {
                            superSDKManager.logout(UnityPlayer.currentActivity);
                        }
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "done_showGuestBinding", "");
                    }

                    @Override
                    public void onFail(@NonNull ErrorInfo errorInfo) {
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "showGuestBinding_fail", errorInfo.getErrorMessage());
                    }
                });
            }
        });

    }
    // ---會員中心---
    public static void showMemberCenter()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.println(Log.DEBUG,"SDK :","showMemberCenter!");
                superSDKManager.showMemberCenter(UnityPlayer.currentActivity, new SuperSDKCallback() {
                    @Override
                    public void onSuccess(@NonNull Info info) {
                        // A successful return from the member center is reported to Unity as
                        // done_logout, the same message SDKLogout sends; a failure is only logged.
                        UnityPlayer.UnitySendMessage("icanSDK_interface", "done_logout", "");
                    }

                    @Override
                    public void onFail(@NonNull ErrorInfo errorInfo) {
                        Log.println(Log.DEBUG,"SDK :","showMemberCenter! onFail : "+errorInfo.getErrorMessage());
                    }
                });

            }
        });

    }
}
