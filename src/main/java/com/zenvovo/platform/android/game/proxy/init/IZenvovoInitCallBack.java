/*
 * Reports whether an init step succeeded or, with a message, failed.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IZenvovoInitCallBack {
    void onInitSuccess();

    void onInitFailure(String msg);
}
