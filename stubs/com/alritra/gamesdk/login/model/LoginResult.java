// Replacement for the game SDK (outside code): a game login's account.
package com.alritra.gamesdk.login.model;

public class LoginResult {
    public LoginInfo loginInfo = new LoginInfo();

    public static class LoginInfo {
        public String snsId;
        public String userName;
        public long uid;
    }
}
