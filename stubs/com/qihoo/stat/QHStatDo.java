// Stand-in for the 360 statistics SDK (not rebuilt): logs what it is given.
package com.qihoo.stat;

import android.content.Context;
import android.util.Log;

public class QHStatDo {
    public static void init(Context context) {
        Log.i("QHStatDo", "init " + context);
    }

    public static void OnExit() {
        Log.i("QHStatDo", "OnExit");
    }
}
