/*
 * Pay result: the game's and the SDK's order ids plus extras, or a failure message.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {
    void onSuccess(String cpOrder, String sdkOrder, String extrasParams);

    void onFail(String msg);
}
