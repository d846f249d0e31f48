// Stand-in for the account SDK's manager, a sign-in and billing service of the game's maker that no
// registry serves: it keeps a session in memory, answers each callback at once on the calling thread,
// and its billing always answers unpaid.
package com.fenranix.auth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.fenranix.auth.listener.PurchaseCallback;
import com.fenranix.auth.listener.SuperSDKCallback;
import com.fenranix.auth.model.IabModel;
import com.fenranix.auth.model.callback.ErrorInfo;
import com.fenranix.auth.model.callback.Info;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class SuperSDKManager
{
    private static final String TAG = "SuperSDKManager";
    private static final List<String> PROVIDERS = Arrays.asList("Facebook", "Google", "Guest");
    private static SuperSDKManager instance;

    /** Billing answers unpaid; only tests set this. */
    public static boolean paid;

    private String gameId;
    private boolean logEnable;
    private String provider;
    private String session;

    public static SuperSDKManager instance(Activity activity)
    {
        if (instance == null) {
            instance = new SuperSDKManager();
        }
        return instance;
    }

    public void initialize(int gameType, String gameId, String appKey, int serverType)
    {
        this.gameId = gameId;
        log("initialize(" + gameType + ", " + gameId + ", " + serverType + ")");
    }

    public void setLogEnable(boolean logEnable)
    {
        this.logEnable = logEnable;
        log("setLogEnable(" + logEnable + ")");
    }

    public void setLogLevel(int logLevel)
    {
        log("setLogLevel(" + logLevel + ")");
    }

    public void startLogin(Activity activity, SuperSDKCallback callback)
    {
        log("startLogin()");
        if (session != null) {
            callback.onSuccess(new Info("Login", session));
        } else {
            startSingleSignIn("Guest", activity, callback);
        }
    }

    public void startSingleSignIn(String type, Activity activity, SuperSDKCallback callback)
    {
        log("startSingleSignIn(" + type + ")");
        if (!PROVIDERS.contains(type)) {
            callback.onFail(new ErrorInfo("1001", "unknown sign-in type: \"" + type + "\""));
            return;
        }
        provider = type;
        session = UUID.randomUUID().toString();
        callback.onSuccess(new Info("Login", session));
    }

    public void logout(Activity activity)
    {
        log("logout()");
        provider = null;
        session = null;
    }

    public void sendSidToServer(String userAccount, String serverID, SuperSDKCallback callback)
    {
        log("sendSidToServer(" + userAccount + ", " + serverID + ")");
        if (session == null) {
            callback.onFail(new ErrorInfo("1002", "not signed in"));
        } else if (userAccount == null || userAccount.isEmpty()) {
            callback.onFail(new ErrorInfo("1003", "no user account"));
        } else if (serverID == null || serverID.isEmpty()) {
            callback.onFail(new ErrorInfo("1003", "no server id"));
        } else {
            callback.onSuccess(new Info("SendSid", session));
        }
    }

    public void startPurchase(Activity activity, IabModel iabModel, PurchaseCallback callback)
    {
        log("startPurchase(" + iabModel.getProductId() + ")");
        if (session == null) {
            callback.onFail(new ErrorInfo("1002", "not signed in"));
        } else if (iabModel.getProductId() == null || iabModel.getProductId().isEmpty()) {
            callback.onFail(new ErrorInfo("1004", "no product id"));
        } else if (!paid) {
            callback.onFail(new ErrorInfo("1005", "not paid: " + iabModel.getProductId()));
        } else {
            callback.onSuccess();
        }
    }

    public void logEvent(Activity activity, String eventName, Bundle bundle)
    {
        TreeMap<String, Object> entries = new TreeMap<>();
        for (String key : bundle.keySet()) {
            entries.put(key, bundle.get(key));
        }
        Log.i(TAG, gameId + " event " + eventName + " " + entries);
    }

    public void showGuestBinding(Activity activity, SuperSDKCallback callback)
    {
        log("showGuestBinding()");
        if ("Guest".equals(provider)) {
            callback.onSuccess(new Info("GuestBinding", session));
        } else {
            callback.onFail(new ErrorInfo("1006", "not signed in as Guest"));
        }
    }

    public void showMemberCenter(Activity activity, SuperSDKCallback callback)
    {
        log("showMemberCenter()");
        if (session == null) {
            callback.onFail(new ErrorInfo("1002", "not signed in"));
            return;
        }
        logout(activity);
        callback.onSuccess(new Info("MemberCenter", null));
    }

    private void log(String call)
    {
        if (logEnable) {
            Log.d(TAG, gameId + " " + call);
        }
    }
}
