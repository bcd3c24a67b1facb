// Replacement for the game SDK (outside code); stands in for the game server's login with a third-party token.
package com.alritra.gamesdk.android;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;

public class SDKSnsLogin {
    private static final SDKSnsLogin ins = new SDKSnsLogin();

    public static SDKSnsLogin getIns() {
        return ins;
    }

    /** Reports to the login listener registered in SDKCallBacks. */
    public void snsLogin(String token) {
        snsLogin(token, null);
    }

    /** Signs in the game account of this token (the same token, the same account), then reports state 0. */
    public void snsLogin(String token, SDKCallBack.Sns sns) {
        String userId = String.format("%08d", Math.floorMod(token.hashCode(), 100000000));
        LoginResult result = new LoginResult();
        result.loginInfo.snsId = "360_" + userId;
        result.loginInfo.userName = "player" + userId;
        result.loginInfo.uid = Long.parseLong(userId);
        LoginManager.getInstance().setLoginResult(result);

        String data = "{\"result\":{\"snsId\":\"" + result.loginInfo.snsId + "\"}}";
        if (sns != null) {
            sns.callback(0, data);
        } else {
            SDKCallBacks.getIns().getLoginListener().callback(0, data);
        }
    }
}
