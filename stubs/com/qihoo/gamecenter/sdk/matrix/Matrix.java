// Stand-in for the 360 Matrix SDK (sign-in and billing service, not rebuilt): starts its screens and logs the rest.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.Map;

public class Matrix {
    private static final String TAG = "Matrix";

    public static void init(Context context, CPCallBackMgr.MatrixCallBack callback) {
        Log.i(TAG, "init " + context + " " + callback);
    }

    /** Starts the screen; the callback gets its reply when the player acts on it. */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        ContainerActivity.callback = callback;
        context.startActivity(intent);
    }

    public static void destroy(Context context) {
        Log.i(TAG, "destroy " + context);
    }

    public static void statEventInfo(Context context, Map<String, Object> event) {
        Log.i(TAG, "statEventInfo " + event.get("type") + " " + event.get("roleid") + " " + event.get("rolename"));
    }
}
