/*
 * Makes the platform's own HTTP calls, init and the server list, each posting the game id read
 * from the YFSDK configuration, and decides whether a login can go to YFSDK now. Once the static
 * initSucceeded flag is set, a login goes straight through. Before that, a login only records a
 * pending flag, the game's session callback and an init callback that would start the login. The
 * response callbacks are built with this instance, which is why its state is package-private.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.syrovia.yfsdk.YFSDK;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.http.ZenvovoHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台自身的初始化与服务器列表；初始化完成前的登录先挂起，初始化成功后再登录
 */
public class ZenvovoPlatformInterface {
    private static final String BASE_URL = "https://api.zenvovo.example/";
    private static ZenvovoPlatformInterface instance;
    /**
     * Static, so the whole process shares it; it is set only through markInitSucceeded, and
     * nothing here clears it.
     */
    private static boolean initSucceeded;

    final String TAG = "ZenvovoPlatform";
    final Urls urls = new Urls();
    final String loginFailure = "初始化失败，无法登录";
    String gameId;
    String initResponse;
    boolean pendingLogin;
    IZenvovoSessionCallBack loginCallBack;
    IZenvovoInitCallBack initCallBack;

    /** 初始化返回的平台地址 */
    static class Urls {
        String logUrl;
        String payUrl;
        String authUrl;
        String payCallbackUrl;
    }

    public static ZenvovoPlatformInterface getInstance() {
        if (instance == null) {
            instance = new ZenvovoPlatformInterface();
        }
        return instance;
    }

    static void endPendingLogin(ZenvovoPlatformInterface platform) {
        platform.pendingLogin = false;
    }

    static void markInitSucceeded() {
        initSucceeded = true;
    }

    public void init(Activity act, IZenvovoInitCallBack callback) {
        ZenvovoHttpClient.post(BASE_URL + "init", gameParams(act), new InitResponseCallback(this, callback, act));
    }

    public void login(final Activity act) {
        if (initSucceeded) {
            YFSDK.getInstance(act).login(act);
            return;
        }
        // Repeated calls before init just overwrite the same three fields, so at most one login is
        // held.
        pendingLogin = true;
        loginCallBack = BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack();
        initCallBack = new IZenvovoInitCallBack() {
            @Override
            public void onInitSuccess() {
                // 等 SDK 初始化（同一条消息中随后进行）完成后再登录
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        YFSDK.getInstance(act).login(act);
                    }
                });
            }

            @Override
            public void onInitFailure(String msg) {
            }
        };
    }

    public void getServerList(Activity act, IPlatformServerListCallBack callback) {
        ZenvovoHttpClient.post(BASE_URL + "serverlist", gameParams(act), new ServerListCallback(this, act, callback));
    }

    public void retryServerList(Activity act, IPlatformServerListCallBack callback) {
        // Sends the same request as getServerList; only the response callback class differs.
        ZenvovoHttpClient.post(BASE_URL + "serverlist", gameParams(act), new ServerListRetryCallback(this, act, callback));
    }

    /** 游戏id 取自 YF SDK 的配置 */
    private Map<String, String> gameParams(Activity act) {
        // Read again on every request and cached in gameId as a side effect, so gameId holds the
        // latest value; the form body is then game_id=<that value>.
        gameId = YFSDK.getInstance(act).getSDKParams().getString("game_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", gameId);
        return params;
    }
}
