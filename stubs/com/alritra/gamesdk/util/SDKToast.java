// Replacement for the game SDK (outside code): a toast on the game's activity.
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKWrapper;

public class SDKToast {
    public static void Toast(String msg) {
        android.widget.Toast.makeText(SDKWrapper.getInstance().getActivity(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
