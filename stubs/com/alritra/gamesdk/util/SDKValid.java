// Replacement for the game SDK (outside code): input checks.
package com.alritra.gamesdk.util;

public class SDKValid {
    public static boolean IsValidString(String s) {
        return s != null && !s.isEmpty();
    }
}
