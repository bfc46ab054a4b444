/*
 * Game-side callback for an exit confirmed in the channel's dialog.
 */
package com.zenvovo.platform.android.game.proxy.exit;

public interface IZenvovoExitCallBack {
    /** 玩家在渠道的退出框中确认退出 */
    void onChannelExit();
}
