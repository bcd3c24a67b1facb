// Stand-in for the 360 Matrix SDK (sign-in and billing service, not rebuilt): the game's SDK-event callback.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}
