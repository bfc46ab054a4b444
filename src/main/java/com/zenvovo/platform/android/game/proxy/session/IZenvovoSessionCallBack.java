/*
 * Session events for the game: login success with uid, name and token, login failure, and logout.
 */
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {
    /** isSwitchAccount 为 true 表示切换帐号后的登录 */
    void onLoginSuccess(String uid, String userName, String token, boolean isSwitchAccount);

    void onLoginFailed(String msg);

    void onLogout();
}
