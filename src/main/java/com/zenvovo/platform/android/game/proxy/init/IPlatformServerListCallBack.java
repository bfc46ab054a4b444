/*
 * Result of the platform's server list request: raw text, or a failure message.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformServerListCallBack {
    /** 服务器列表的原始JSON */
    void onSuccess(String serverList);

    void onFailure(String msg);
}
