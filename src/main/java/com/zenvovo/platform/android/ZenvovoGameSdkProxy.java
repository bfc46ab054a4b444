/*
 * Serves as the single object the game calls into and routes each request to a platform singleton:
 * platform init, login and server lists go to ZenvovoPlatformInterface, pay to ZenvovoChargerImpl,
 * role data to ZenvovoDataManagerImpl and exit to ZenvovoExitManagerImpl. The rest goes to the
 * channel stub: completing init, any custom function with no match, and every Activity lifecycle
 * event. The game's callbacks are kept in BaseZenvovoGameSdkProxy so later steps can find them.
 * init must run first, because the channel is initialised only after the platform's HTTP init
 * succeeds, and until then ZenvovoPlatformInterface only holds a login back.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.syrovia.yfsdk.YFSDK;
import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.IZenvovoActivityStub;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoDataManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoExitManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 游戏调用平台的入口
 */
public class ZenvovoGameSdkProxy {
    /**
     * Created lazily by getInstance and shared by every later caller.
     */
    private static ZenvovoGameSdkProxy instance;
    /**
     * Fetched once when the proxy is built; init, the fallback in callFunction and all lifecycle
     * forwards use this same object.
     */
    private final IZenvovoActivityStub stub = ZenvovoActivityStubImpl.getInstance();

    public static ZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            instance = new ZenvovoGameSdkProxy();
        }
        return instance;
    }

    /**
     * 平台初始化成功后再初始化渠道；渠道初始化完成时游戏收到 onInitSuccess
     */
    public void init(final Activity act, final IZenvovoInitCallBack initCallBack, final IZenvovoSessionCallBack sessionCallBack,
            final IZenvovoPayCallBack payCallBack, IZenvovoExitCallBack exitCallBack) {
        // Stored before the platform request starts, because a login called while init is still
        // pending reads the session callback from here.
        BaseZenvovoGameSdkProxy.getInstance().setCallBacks(sessionCallBack, payCallBack, exitCallBack);
        ZenvovoPlatformInterface.getInstance().init(act, new IZenvovoInitCallBack() {
            @Override
            public void onInitSuccess() {
                // The game's own init callback is handed to the channel, so the game gets
                // onInitSuccess when the channel finishes, not when the platform request succeeds.
                stub.applicationInit(act, initCallBack, sessionCallBack, payCallBack);
            }

            @Override
            public void onInitFailure(String msg) {
                // A platform failure skips the channel entirely and goes straight to the game.
                initCallBack.onInitFailure(msg);
            }
        });
    }

    public void login(Activity act) {
        // Before platform init succeeds this only records a pending login; see
        // ZenvovoPlatformInterface.login.
        ZenvovoPlatformInterface.getInstance().login(act);
    }

    public void logout(Activity act) {
        // Logout goes straight to YFSDK and bypasses the platform interface, so it does not wait
        // on platform init.
        YFSDK.getInstance(act).logout(act);
    }

    public void pay(Activity act, ZenvovoPayParams payParams, IZenvovoPayCallBack payCallBack) {
        ZenvovoChargerImpl.getInstance().pay(act, payParams, payCallBack);
    }

    public void setDatas(Activity act, ZenvovoDataTypes type, ParamsContainer params) {
        ZenvovoDataManagerImpl.getInstance().setDatas(act, type, params);
    }

    public void exit(Activity act, IZenvovoExitCallBack exitCallBack) {
        // Set before the exit manager runs, so any exit it reports already finds this callback in
        // place.
        BaseZenvovoGameSdkProxy.getInstance().setExitCallBack(exitCallBack);
        ZenvovoExitManagerImpl.getInstance().exit(act, exitCallBack);
    }

    public int getExitUI(Activity act) {
        return ZenvovoExitManagerImpl.getInstance().GetExitUI(act);
    }

    public void getServerList(Activity act, IPlatformServerListCallBack callBack) {
        ZenvovoPlatformInterface.getInstance().getServerList(act, callBack);
    }

    public void retryServerList(Activity act, IPlatformServerListCallBack callBack) {
        ZenvovoPlatformInterface.getInstance().retryServerList(act, callBack);
    }

    /**
     * 调用 ZenvovoCustomManagerImpl 的公有方法 "fun" + name(Activity, Object...)，没有时交给渠道
     */
    public Object callFunction(Activity act, String name, Object... args) {
        Method method;
        try {
            // Finds a public method, inherited ones included, named "fun" plus the name with
            // exactly (Activity, Object[]) parameters; for the name "Share" that is
            // funShare(Activity, Object[]).
            method = ZenvovoCustomManagerImpl.class.getMethod("fun" + name, Activity.class, Object[].class);
        } catch (NoSuchMethodException e) {
            // Any name without such a method, a different parameter list included, goes to the
            // channel stub, and its result is returned unchanged.
            return stub.callFunction(act, name, args);
        }
        try {
            // act and args are passed as two separate arguments, so the target receives the
            // caller's array as its Object[] parameter rather than its spread elements; a void
            // target gives null.
            return method.invoke(ZenvovoCustomManagerImpl.getInstance(), act, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the caller sees the target method's own exception
            // as the cause.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            // Reached only if the method found cannot be invoked reflectively; it is raised as an
            // unchecked state error.
            throw new IllegalStateException(e);
        }
    }

    public void onCreate(Activity act) {
        // The game activity forwards each of its lifecycle and result events to one of these
        // methods, and each is handed unchanged to the channel stub; nothing else in this class
        // tells the stub about them.
        stub.onCreate(act);
    }

    public void onStart(Activity act) {
        stub.onStart(act);
    }

    public void onRestart(Activity act) {
        stub.onRestart(act);
    }

    public void onResume(Activity act) {
        stub.onResume(act);
    }

    public void onPause(Activity act) {
        stub.onPause(act);
    }

    public void onStop(Activity act) {
        stub.onStop(act);
    }

    public void onDestroy(Activity act) {
        stub.onDestroy(act);
    }

    public void onNewIntent(Intent intent) {
        stub.onNewIntent(intent);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        stub.onActivityResult(act, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        stub.onConfigurationChanged(act, newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        stub.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        stub.onSaveInstanceState(outState);
    }
}
