/*
 * Singleton facade that the game calls. The first getInstance with a context loads the
 * yf_config.properties asset. init stores the game Activity and the global listener, and game
 * calls then go to YFGame. Payment goes to a pay component created on first use, and Activity
 * lifecycle calls go to the registered ActivityCallbackAdapter. getInstance with a context and
 * then init must come before pay or showNotice, because those read the config and the listener.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.syrovia.yfsdk.comInterface.IPay;
import com.syrovia.yfsdk.utils.CommonTipsDialog;

/**
 * YF聚合SDK的入口：游戏的调用转给 YFGame 或渠道支付组件，生命周期转给渠道的 ActivityCallbackAdapter
 */
public class YFSDK {
    private static final String CONFIG = "yf_config.properties";
    /**
     * Shared by all callers; ComponentFactory reads the config and the Activity from it.
     */
    private static YFSDK instance;

    /** 游戏初始化时传入的回调，SDK 的所有结果都报给它 */
    public static YFListener yfOverallListener;

    private SDKConfigData sdkParams;
    /**
     * The Activity given to init. ComponentFactory passes it to every component constructor, and
     * finish closes it.
     */
    private Activity context;
    private IPay payComponent;
    private ActivityCallbackAdapter activityCallback;

    private YFSDK() {
    }

    /**
     * context 为 null 时返回已有的实例；第一次传入 context 时读取配置
     */
    public static YFSDK getInstance(Context context) {
        if (instance == null) {
            instance = new YFSDK();
        }
        // The config loads only once, so a later call with a different context does not reload it.
        // A failed load leaves an empty map, not null.
        if (context != null && instance.sdkParams == null) {
            instance.sdkParams = new SDKConfigData(SDKTools.getAssetPropConfig(context, CONFIG));
        }
        return instance;
    }

    public SDKConfigData getSDKParams() {
        return sdkParams;
    }

    Activity getContext() {
        return context;
    }

    public void init(Activity activity, YFListener listener) {
        // This must be set before any component is created, because ComponentFactory.create passes
        // it as the constructor argument.
        context = activity;
        yfOverallListener = listener;
        YFGame.getInstance().initSdk(activity);
    }

    public void login(Activity activity) {
        YFGame.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        YFGame.getInstance().logout(activity);
    }

    public void exitGame(Activity activity) {
        YFGame.getInstance().exitGame(activity);
    }

    public void gameDataUpload(Activity activity, int dataType, RoleParams roleParams) {
        YFGame.getInstance().gameDataUpload(activity, dataType, roleParams);
    }

    public void getPlayerLevel(Activity activity, YFListener.Listener cb) {
        YFGame.getInstance().getPlayerLevel(activity, cb);
    }

    public void checkUpdate(Activity activity, YFListener.Listener cb) {
        YFGame.getInstance().checkUpdate(activity, cb);
    }

    public boolean showFloatView(Activity activity, boolean isShow) {
        return YFGame.getInstance().showFloatView(activity, isShow);
    }

    public void pay(Activity activity, PayParams payParams) {
        if (payComponent == null) {
            // Created once and cached. If creation fails the field stays null, so the next pay
            // call tries again.
            payComponent = (IPay) ComponentFactory.getInstance().initMainComp(2);
        }
        // Code 8 goes to the global listener both when no component was built and when the
        // component reports no pay support.
        if (payComponent == null || !payComponent.isSupportMethod("pay")) {
            yfOverallListener.payCallback(8, "SDK插件没有找到");
            return;
        }
        // The proxy runs both callbacks on the activity's UI thread. Success is reported as code
        // 200; a failure passes the component's code through unchanged.
        YFListener.PayListener proxy = (YFListener.PayListener) ListenerHandler.getProxy(new YFListener.PayListener() {
            @Override
            public void succeed(String msg) {
                yfOverallListener.payCallback(200, msg);
            }

            @Override
            public void failure(int code, String msg) {
                yfOverallListener.payCallback(code, msg);
            }
        }, activity);
        payComponent.pay(activity, payParams, proxy);
    }

    /** 有配置公告时弹出公告 */
    public void showNotice(Activity activity) {
        // Needs the config to be loaded; an absent or empty notice key shows nothing.
        String notice = sdkParams.getString("notice");
        if (notice == null || notice.isEmpty()) {
            return;
        }
        final CommonTipsDialog dialog = new CommonTipsDialog(activity);
        dialog.show(notice);
        // The dialog cannot be closed with the back key or an outside touch, so both buttons get
        // this handler to close it.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.btnGoin.setOnClickListener(close);
        dialog.btnCancel.setOnClickListener(close);
    }

    public void finish() {
        if (context != null) {
            context.finish();
        }
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    /**
     * Each lifecycle method does nothing until setActivityCallback has been given a non-null
     * adapter.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }
}
