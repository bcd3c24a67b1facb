// Replacement for the game SDK (outside code): what the game hands the SDK when it starts it.
package com.alritra.gamesdk.api;

import android.app.Activity;

import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;

import java.util.Map;

public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();
    private Activity activity;
    private String appId;
    private String clientId;
    private Map<String, String> stringData;

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String clientId, Map<String, String> stringData) {
        this.activity = activity;
        this.appId = appId;
        this.clientId = clientId;
        this.stringData = stringData;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getStringData(String key) {
        return stringData.get(key);
    }

    /** The signed-in game account's uid, 0 before the first login. */
    public long getUid() {
        LoginResult result = LoginManager.getInstance().getLoginResult();
        return result == null ? 0 : result.loginInfo.uid;
    }

    /** The signed-in game account's name, null before the first login. */
    public String getUserName() {
        LoginResult result = LoginManager.getInstance().getLoginResult();
        return result == null ? null : result.loginInfo.userName;
    }
}
