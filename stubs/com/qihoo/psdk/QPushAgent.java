// Stand-in for the 360 push SDK (not rebuilt): logs what it is given.
package com.qihoo.psdk;

import android.content.Context;
import android.util.Log;

public class QPushAgent {
    public static void init(Context context) {
        Log.i("QPushAgent", "init " + context);
    }
}
