// Stand-in for the 360 Matrix SDK (sign-in and billing service, not rebuilt): one plain screen for all of its screens.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ContainerActivity extends Activity {
    /** Set by Matrix.invokeActivity: gets the reply of the screen it started last. */
    public static IDispatcherCallback callback;

    /**
     * The player's action: the account name on the login (257) and switch (258) screens, empty to
     * cancel; the chosen button's number on the exit dialog (2050); nothing on the pay screen
     * (1025), which always answers unpaid.
     */
    public void act(String choice) {
        String reply;
        switch (getIntent().getIntExtra("function_code", 0)) {
            case 1025:
                reply = "{\"error_code\":-1,\"error_msg\":\"unpaid\"}";
                break;
            case 2050:
                reply = "{\"which\":" + Integer.parseInt(choice) + "}";
                break;
            default:
                String token = UUID.nameUUIDFromBytes(choice.getBytes(StandardCharsets.UTF_8)).toString();
                reply = choice.isEmpty() ? "{\"errno\":-1}" : "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
        }
        finish();
        callback.onFinished(reply);
    }
}
