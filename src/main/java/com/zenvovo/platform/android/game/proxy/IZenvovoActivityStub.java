/*
 * Lists what a channel implementation provides: init with the game's callbacks, a fallback for
 * custom functions, and receivers for the game Activity's lifecycle and result events, all
 * forwarded to it by ZenvovoGameSdkProxy.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * 渠道接入：初始化、自定义方法和游戏Activity的生命周期
 */
public interface IZenvovoActivityStub {
    /**
     * ZenvovoGameSdkProxy calls this only after platform init has succeeded, and passes the game's
     * own init callback on.
     */
    void applicationInit(Activity act, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack,
            IZenvovoPayCallBack payCallBack);

    Object callFunction(Activity act, String functionName, Object... args);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity act, Configuration newConfig);

    void onCreate(Activity act);

    void onDestroy(Activity act);

    void onNewIntent(Intent newIntent);

    void onPause(Activity act);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity act);

    void onResume(Activity act);

    void onSaveInstanceState(Bundle outState);

    void onStart(Activity act);

    void onStop(Activity act);
}
