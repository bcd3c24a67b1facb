/*
 * Application subclass inheriting all behaviour from the SDK's QihooApplication unchanged.
 */
package com.alritra.gamecenter.android.third;

public class QihooApplication extends com.qihoo.gamecenter.sdk.matrix.QihooApplication{
}
