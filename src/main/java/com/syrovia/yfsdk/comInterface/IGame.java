/*
 * Contract for a channel's game component, the one ComponentFactory builds from YF_GAME_COMPONENT;
 * results come back through the YFListener callback types passed to each method.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;
import android.content.Context;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;

/**
 * 渠道的游戏组件：初始化、登录、角色上报、注销、退出
 */
public interface IGame {
    boolean showFloatView(Context context, boolean isShow);

    /**
     * Lets the caller check a method by name before calling it, as YFSDK.pay does with "pay" on
     * IPay.
     */
    boolean isSupportMethod(String methodName);

    /**
     * There are two initSdk overloads: one reports to a single Listener, the other to the full
     * YFListener.
     */
    void initSdk(Activity context, YFListener.Listener listener);

    void initSdk(Activity context, YFListener yfListener);

    void login(Activity context, YFListener.LoginListener cb);

    void gameDataUpload(Activity context, int state, RoleParams roleParams, YFListener.Listener cb);

    void getPlayerLevel(Activity context, YFListener.Listener cb);

    void logout(Activity context, YFListener.CommonListener cb);

    void exitGame(Activity context, YFListener.CommonListener cb);

    void checkUpdate(Activity context, YFListener.Listener cb);
}
