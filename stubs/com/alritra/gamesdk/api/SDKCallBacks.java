// Replacement for the game SDK (outside code): keeps the login listener that the game registers.
package com.alritra.gamesdk.api;

public class SDKCallBacks {
    private static final SDKCallBacks ins = new SDKCallBacks();
    private SDKCallBack.Login loginListener;

    public static SDKCallBacks getIns() {
        return ins;
    }

    public void setLoginListener(SDKCallBack.Login loginListener) {
        this.loginListener = loginListener;
    }

    public SDKCallBack.Login getLoginListener() {
        return loginListener;
    }
}
