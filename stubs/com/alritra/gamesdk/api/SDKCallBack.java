// Replacement for the game SDK (outside code): the callbacks that the game hands in.
package com.alritra.gamesdk.api;

public interface SDKCallBack {
    interface Login {
        void callback(int code, String data);
    }

    interface Sns {
        int callback(int state, String data);
    }

    interface Exit {
        void callback(int code);
    }
}
