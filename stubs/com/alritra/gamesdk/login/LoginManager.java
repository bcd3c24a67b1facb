// Replacement for the game SDK (outside code): the last game login.
package com.alritra.gamesdk.login;

import com.alritra.gamesdk.login.model.LoginResult;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private LoginResult loginResult;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Null before any login. */
    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }
}
