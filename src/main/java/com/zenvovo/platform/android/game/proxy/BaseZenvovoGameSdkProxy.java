/*
 * Holds the session, pay and exit callbacks the game supplied, and offers helpers that deliver a
 * channel result to a given callback. setCallBacks fills all three at init, pay and exit calls may
 * later replace their own callback, and the getters hand out whatever is current. The Base*
 * helpers never read the stored callbacks: each reports to the callback passed in and ignores the
 * Activity.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * 保存游戏在初始化时给出的回调，并把渠道的结果报给游戏
 */
public class BaseZenvovoGameSdkProxy {
    /**
     * Created lazily by getInstance and shared by every later caller.
     */
    private static BaseZenvovoGameSdkProxy instance;
    private IZenvovoSessionCallBack sessionCallBack;
    private IZenvovoPayCallBack payCallBack;
    private IZenvovoExitCallBack exitCallBack;

    public static BaseZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            instance = new BaseZenvovoGameSdkProxy();
        }
        return instance;
    }

    /**
     * Overwrites all three, so calling init again replaces every earlier callback, including with
     * null.
     */
    public void setCallBacks(IZenvovoSessionCallBack session, IZenvovoPayCallBack pay, IZenvovoExitCallBack exit) {
        sessionCallBack = session;
        payCallBack = pay;
        exitCallBack = exit;
    }

    /** 每次支付调用都换成该次的回调，支付结果报给它 */
    public void setPayCallBack(IZenvovoPayCallBack pay) {
        payCallBack = pay;
    }

    /** 每次退出调用都换成该次的回调，返回键的退出也报给它 */
    public void setExitCallBack(IZenvovoExitCallBack exit) {
        exitCallBack = exit;
    }

    public IZenvovoSessionCallBack GetSessionCallBack() {
        return sessionCallBack;
    }

    public IZenvovoPayCallBack GetZenvovoPayCallBack() {
        return payCallBack;
    }

    public IZenvovoExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void BaseInitSuccess(Activity act, IZenvovoInitCallBack callBack) {
        callBack.onInitSuccess();
    }

    public void BaseLoginSuccess(Activity act, String uid, String userName, String token, IZenvovoSessionCallBack callBack) {
        // A plain login is reported as not being an account switch.
        BaseLoginSuccess(act, uid, userName, token, callBack, false);
    }

    public void BaseLoginSuccess(Activity act, String uid, String userName, String token, IZenvovoSessionCallBack callBack,
            boolean isSwitchAccount) {
        // The callback is called directly, with no null check, so a null callback throws here.
        callBack.onLoginSuccess(uid, userName, token, isSwitchAccount);
    }

    public void BaseLoginFailure(Activity act, String msg, IZenvovoSessionCallBack callBack) {
        callBack.onLoginFailed(msg);
    }

    public void BaseLogoutSuccess(IZenvovoSessionCallBack callBack) {
        callBack.onLogout();
    }

    public void BasePayFailure(Activity act, String msg, IZenvovoPayCallBack callBack) {
        callBack.onFail(msg);
    }

    public void BaseServerListFailure(Activity act, String msg, IPlatformServerListCallBack callBack) {
        callBack.onFailure(msg);
    }
}
