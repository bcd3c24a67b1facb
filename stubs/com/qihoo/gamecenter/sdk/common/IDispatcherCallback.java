// Stand-in for the 360 Matrix SDK (sign-in and billing service, not rebuilt): the reply of an SDK screen.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
