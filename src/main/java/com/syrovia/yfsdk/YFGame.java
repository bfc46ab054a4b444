/*
 * Singleton facade between the game and one channel component (IGame). It forwards login, role
 * upload, logout, exit, update and level calls, and wraps each callback with
 * ListenerHandler.getProxy. Each result goes to the loaded statistics components by reflection and
 * to YFSDK.yfOverallListener. initSdk must run first: it sets userComponent and statGameComps,
 * which every other method and callStatComps read. When the component is missing or lacks a
 * method, login reports code 8 and the other calls return silently.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.syrovia.yfsdk.comInterface.IGame;
import com.syrovia.yfsdk.comInterface.IStatGame;
import com.syrovia.yfsdk.crash.YFCrashHandler;
import com.syrovia.yfsdk.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class YFGame {

    /**
     * Filled in initSdk. A component's index in this list is part of its methodMap cache key.
     */
    private List<IStatGame> statGameComps;

    private IGame userComponent;

    /**
     * Set to true on a successful login through login(); the code shown never sets it back to
     * false.
     */
    boolean isEnterGame = false;

    private RoleParams beforeRole = null;// 记录上一次提交的角色信息类，用作判断data_type

    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static YFGame instance;
    /**
     * Cache of reflected stat methods, keyed by method name plus component index, for example
     * "login0".
     */
    private HashMap<String, Method> methodMap;

    private YFGame() {
        methodMap = new HashMap<String, Method>();
    }

    public static YFGame getInstance() {
        if (instance == null) {
            instance = new YFGame();
        }
        return instance;
    }

    /**
     * Unlike the other calls, this has no null check, so it needs initSdk to have loaded a
     * component.
     */
    boolean showFloatView(Context context, boolean isShow) {
        return this.userComponent.showFloatView(context, isShow);
    }

    void login(final Activity activity) {
        System.out.println("点击登录");
        if (this.userComponent == null) {
            YFSDK.yfOverallListener.YFLoginCallback(null, 8, "SDK插件没有找到");
            return;
        }
        if (!this.userComponent.isSupportMethod("login")) {
            YFSDK.yfOverallListener.YFLoginCallback(null, 8, "此SDK不支持此方法");
            Log.w("YF_SDK", "该渠道不支持此方法 login");
            return;
        }
        final YFListener.LoginListener proxy = (YFListener.LoginListener) ListenerHandler
                .getProxy(new YFListener.LoginListener() {
                    @Override
                    public void succeed(LoginResult result) {
                        // On success, this records the uid for crash reports, marks the game as
                        // entered, notifies the stat components with the result's string form,
                        // then reports code 200 to the global listener.
                        YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(result.getUid());
                        Logger.msg("logincallback succeed:"+ result.toString());
                        YFGame.this.isEnterGame = true;
                        YFGame.this.callStatComps(activity, result.toString(), "login");
                        YFSDK.yfOverallListener.YFLoginCallback(result, 200, "登录成功(YF)");
                    }

                    @Override
                    public void failure(int code, String msg) {
                        Logger.msg("logincallback failure:" + msg);
                        // Failure messages reach the global listener prefixed with "YF".
                        YFSDK.yfOverallListener.YFLoginCallback(null, code, "YF" + msg);
                    }
                }, activity);
        // The channel gets a plain listener that forwards to the proxy, so success and failure
        // take the same handling path as above.
        this.userComponent.login(activity, new YFListener.LoginListener() {
            @Override
            public void succeed(LoginResult result) {
                proxy.succeed(result);
            }

            @Override
            public void failure(int code, String msg) {
                proxy.failure(code, msg);
            }
        });
    }

    void gameDataUpload(final Activity activity, int dataType, final RoleParams rp) {
        rp.setDataType(0);//先设置一个默认值

        // The type was just reset to 0, so this derivation runs on every call and is based only on
        // the previous role. First call: 1. Level "1" with a new name: 2. Both levels "1": the
        // previous type flips, so A/1 after a type-1 upload gives 2, and after that gives 1. Any
        // other case: 3.
        if (rp.getDataType() == 0) {// 如果传进来是0，则要根据上次的上传的值确定这次的dataType
            if (this.beforeRole == null) {//第一次上传
                rp.setDataType(1);
            } else if (rp.getRoleLevel().equals("1") && this.beforeRole.getRoleName() == null) {//第一次上传本次即为创建角色
                rp.setDataType(2);

            } else if (!rp.getRoleName().equals(this.beforeRole.getRoleName()) && rp.getRoleLevel().equals("1")) {//游戏角色名改变且等级为1为创建角色
                rp.setDataType(2);

            } else if (rp.getRoleLevel().equals("1") && this.beforeRole.getRoleLevel().equals("1")) {//上一次等级为1，这一次为1的情况，（判断登录还是创建）
                if (this.beforeRole.getDataType() == 1) {

                    rp.setDataType(2);
                } else {
                    rp.setDataType(1);
                }
            } else if (!rp.getRoleLevel().equals(this.beforeRole.getRoleLevel())) {//等级改变
                rp.setDataType(3);
            } else {// 升级或其他
                rp.setDataType(3);
            }
        }

        // The reference is stored before the support checks, so the history advances even when the
        // channel can't upload. Later changes to the caller's object also change beforeRole.
        this.beforeRole = rp;
        if (this.userComponent == null) {
            return;
        }
        if (!this.userComponent.isSupportMethod("gameDataUpload")) {
            Log.w("YF_SDK", "该渠道不支持此方法 gameDataUpload");
            return;
        }
        final YFListener.Listener proxy = (YFListener.Listener) ListenerHandler
                .getProxy(new YFListener.Listener() {
                    @Override
                    public void succeed(String msg) {
                        // The stat components get the RoleParams object itself, including the
                        // derived type.
                        YFGame.this.callStatComps(activity, rp, "gameDataUpload");
                        YFSDK.yfOverallListener.gameDataUploadCallback(200, msg);
                    }

                    @Override
                    public void failure(int code, String msg) {
                        YFSDK.yfOverallListener.gameDataUploadCallback(code, msg);
                    }
                }, activity);
        // The channel gets the caller's dataType argument as well as rp, whose own type was
        // derived above.
        this.userComponent.gameDataUpload(activity, dataType, rp, proxy);
    }

    void getPlayerLevel(Activity activity, YFListener.Listener cb) {
        if (this.userComponent == null) {
            return;
        }
        if (!this.userComponent.isSupportMethod("getPlayerLevel")) {
            Log.w("YF_SDK", "该渠道不支持此方法 getPlayerLevel");
            return;
        }
        // The caller's listener is wrapped as is. When the component is missing or unsupported, cb
        // is never called.
        YFListener.Listener proxy = (YFListener.Listener) ListenerHandler.getProxy(cb, activity);
        this.userComponent.getPlayerLevel(activity, proxy);
    }

    void logout(final Activity activity) {
        if (this.userComponent == null) {
            return;
        }
        if (!this.userComponent.isSupportMethod("logout")) {
            Log.w("YF_SDK", "该渠道不支持此方法 logout");
            return;
        }
        YFListener.CommonListener proxy = (YFListener.CommonListener) ListenerHandler.getProxy(new YFListener.CommonListener() {
            @Override
            public void callback() {
                // The stat components are notified before the game's logout callback.
                YFGame.this.callStatComps(activity, null, "logout");
                YFSDK.yfOverallListener.logoutCallback();
            }
        }, activity);
        this.userComponent.logout(activity, proxy);
    }

    void checkUpdate(Activity activity, YFListener.Listener cb) {
        if (this.userComponent == null) {
            return;
        }
        if (!this.userComponent.isSupportMethod("checkUpdate")) {
            Log.w("YF_SDK", "该渠道不支持此方法 checkUpdate");
            return;
        }
        YFListener.Listener proxy = (YFListener.Listener) ListenerHandler.getProxy(cb, activity);
        this.userComponent.checkUpdate(activity, proxy);
    }

    void exitGame(final Activity activity) {
        if (this.userComponent == null) {
            return;
        }
        if (!this.userComponent.isSupportMethod("exitGame")) {
            Log.w("YF_SDK", "该渠道不支持此方法 exitGame");
            return;
        }
        YFListener.CommonListener proxy = (YFListener.CommonListener) ListenerHandler.getProxy(new YFListener.CommonListener() {
            @Override
            public void callback() {
                YFGame.this.callStatComps(activity, null, "exitGame");
                YFSDK.yfOverallListener.exitGameCallback();
            }
        }, activity);
        this.userComponent.exitGame(activity, proxy);
    }

    void initSdk(final Activity activity) {
        // The main component comes from the factory and may be null. The stat list is still built
        // below, so callStatComps works even without a main component.
        this.userComponent = (IGame) ComponentFactory.getInstance().initMainComp(1);
        //实例化统计组建

        statGameComps = new ArrayList<IStatGame>();
        List<Object> list = ComponentFactory.getInstance().initStatComps(1);
        for (int i = 0; i < list.size(); i++) {
            statGameComps.add((IStatGame) list.get(i));
        }

        if (this.userComponent == null) {
            return;
        }

        final YFListener.Listener proxy = (YFListener.Listener) ListenerHandler.getProxy(new YFListener.Listener() {
            @Override
            public void succeed(String msg) {
                YFSDK.yfOverallListener.initCallback(msg);
            }

            @Override
            public void failure(int code, String msg) {
                YFSDK.yfOverallListener.initCallback(msg);
            }
        }, activity);

        // This listener carries events the channel starts by itself. Login, init, logout and exit
        // also reach the stat components; pay, account switch and data upload go straight to the
        // global listener.
        YFListener yfProxy = (YFListener) ListenerHandler.getProxy(new YFListener() {

            @Override
            public void YFLoginCallback(LoginResult result, int code, String msg) {
                YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(result.getUid());
                YFGame.this.callStatComps(activity, result.toString(), "login");
                YFSDK.yfOverallListener.YFLoginCallback(result, code, msg);
            }

            @Override
            public void switchAccout(LoginResult loginresult) {
                YFSDK.yfOverallListener.switchAccout(loginresult);
            }

            @Override
            public void initCallback(String msg) {
                YFGame.this.callStatComps(activity, msg, "initSdk");
                YFSDK.yfOverallListener.initCallback(msg);
            }

            @Override
            public void payCallback(int code, String msg) {
                YFSDK.yfOverallListener.payCallback(code, msg);
            }

            @Override
            public void gameDataUploadCallback(int code, String msg) {
                YFSDK.yfOverallListener.gameDataUploadCallback(code, msg);
            }

            @Override
            public void logoutCallback() {
                YFGame.this.callStatComps(activity, null, "logout");
                YFSDK.yfOverallListener.logoutCallback();
            }

            @Override
            public void exitGameCallback() {
                YFGame.this.callStatComps(activity, null, "exitGame");
                YFSDK.yfOverallListener.exitGameCallback();
            }
        }, activity);

        // The channel gets only yfProxy for its callbacks.
        this.userComponent.initSdk(activity, yfProxy);// 初始化渠道sdk
    }

    /**
     * Calls the public method funcName(Activity, Object) on each stat component that reports
     * support for it. The resolved Method is cached per component index. Reflection errors are
     * printed and the loop moves on to the next component.
     */
    private void callStatComps(Activity activity, Object params, String funcName) {

        for (int i = 0; i < this.statGameComps.size(); i++) {
            IStatGame statGame = this.statGameComps.get(i);
            if (!statGame.isSupportMethod(funcName)) {
                Log.e("YF_SDK", "统计渠道" + i + "不支持此方法:" + funcName);
                continue;
            } else {
                String methodKey = funcName + i;
                try {

                    if (this.methodMap.get(methodKey) != null) {
                        Logger.msg("callStatComps调用methodMap中的方法:" + methodKey);
                        this.methodMap.get(methodKey).invoke(statGame, activity, params);
                    } else {
                        Logger.msg("callStatComps调用：" + methodKey);
                        Method method = statGame.getClass().getMethod(funcName, Activity.class, Object.class);
                        this.methodMap.put(methodKey, method);
                        method.invoke(statGame, activity, params);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
