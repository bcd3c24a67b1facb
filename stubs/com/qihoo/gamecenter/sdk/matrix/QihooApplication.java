// Stand-in for the 360 Matrix SDK (sign-in and billing service, not rebuilt): its plain Application.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Application;

public class QihooApplication extends Application {
}
