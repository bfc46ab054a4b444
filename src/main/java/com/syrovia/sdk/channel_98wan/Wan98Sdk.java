/*
 * Adapts a channel SDK to the YFSDK facade. initSDK loads the channel's gid, api_key and
 * secret_key from channel_config_yf.properties, and login later hands them to the channel's login
 * activity. Role upload, pay and logout each run a network helper whose NetCallBack forwards
 * success or failure to the caller's listener, and a DialogUtil progress dialog blocks a second
 * pay while one is running. The listeners and PayParams are kept in static fields, and the last
 * RoleParams from roleDataUpload is kept so that the exit confirmation in recycle can report it.
 * Role and pay reports build the same extend string from UserInfo, the getPhoneInfo identifier and
 * the current time.
 */
package com.syrovia.sdk.channel_98wan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.melraria.zwq.kxwansdk.activity.KxwAccountInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwGetRoleInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwLoginOutActivity;
import com.melraria.zwq.kxwansdk.activity.NotificationStarterActivity;
import com.melraria.zwq.kxwansdk.app.KxwApp;
import com.syrovia.sdk.channel_98wan.login.LogoutNetUtils;
import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.sdk.channel_98wan.pay.NetUtil;
import com.syrovia.sdk.channel_98wan.role.RoleNetUtils;
import com.syrovia.sdk.channel_98wan.util.Logger;
import com.syrovia.sdk.channel_98wan.util.TextUtil;
import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.ActivityCallbackAdapter;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.SDKTools;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.crash.YFCrashHandler;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.CommonTipsDialog;
import com.syrovia.yfsdk.utils.DialogUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * getInstance creates the single instance on first use with no locking; the private constructor
 * leaves getInstance as the only way to obtain it.
 */
public class Wan98Sdk {

    private static Wan98Sdk instance = null;
    /**
     * Time in milliseconds of the last accepted login call; it starts at 0, so the first call
     * passes the time check in beforeLogin.
     */
    private long lastCallTime = 0;

    public static YFListener.LoginListener loginListener; // 登录回调
    public static YFListener.PayListener payListener; // 支付回调
    public static PayParams payResult; // 支付参数

    private SDKConfigData sdkParams;
    /**
     * Channel credentials, null until initSDK has run; login passes them on as Intent extras.
     */
    private String gid;
    private String api_key;
    private String secret_key;
    /**
     * Set on every roleDataUpload call before any check, including null and dataType 5 calls;
     * recycle reports it on exit only when it is not null.
     */
    private RoleParams roleParams;
    /**
     * Set on each pay call before the dialog check, so it holds the latest request even when that
     * request is then ignored.
     */
    public static PayParams params;
    /**
     * Read from the Syrovia_jh_version_code SDK param; values of 111 and above register the crash
     * handler.
     */
    public static int jhVersionCode;

    private Wan98Sdk() {
    }

    public static Wan98Sdk getInstance() {
        if (instance == null) {
            instance = new Wan98Sdk();
        }
        return instance;
    }

    /**
     * Must run before login, because it fills the credential fields. It also registers lifecycle
     * callbacks in which only onBackPressed does anything.
     */
    void initSDK(final Activity context, final YFListener yfListener) {
        // 初始化SDK
        Logger.setLog(Boolean.parseBoolean(Util.channelConfigMap
                .get("show_log")));
        sdkParams = YFSDK.getInstance(context).getSDKParams();

        // Integer.parseInt throws NumberFormatException when the param is not a decimal integer,
        // which ends initSDK before the init callback is reached.
        jhVersionCode = Integer.parseInt(sdkParams
                .getString("Syrovia_jh_version_code"));

        if (jhVersionCode >= 111) {
            // 注册崩溃收集器
            YFCrashHandler cu = YFCrashHandler.getInstance();
            cu.init(context.getApplicationContext());
        }

        // ----------------渠道SDK自定义业务代码-------------------
        KxwApp.setContext(context);
        // ----------------渠道SDK自定义业务代码-------------------

        // 加载渠道配置文件
        Util.channelConfigMap = SDKTools.getAssetPropConfig(context,
                "channel_config_yf.properties");

        // Read only after the properties asset has been loaded into Util.channelConfigMap, so they
        // come from that file.
        gid = Util.channelConfigMap.get("gid");
        api_key = Util.channelConfigMap
                .get("api_key");
        secret_key = Util.channelConfigMap
                .get("secret_key");

        // 监听Activity返回键
        YFSDK.getInstance(context).setActivityCallback(
                new ActivityCallbackAdapter() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResume() {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onRestart() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onCreate(Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityResult(int requestCode,
                                                 int resultCode, Intent intent) {

                    }

                    @Override
                    public void onNewIntent(Intent data) {

                    }

                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {

                    }

                    // Passing null as cb makes recycle call yfListener.exitGameCallback once the
                    // player confirms.
                    @Override
                    public void onBackPressed() {
                        recycle(context, null, yfListener);
                    }
                });
        // Success is reported whenever the steps above finish; only a thrown exception keeps this
        // callback from running.
        yfListener.initCallback("98wan初始化成功");
    }

    /**
     ***************************************************************************
     * @Title: login
     * @Description: 登录
     ****************************************************************************
     */
    synchronized void login(final Activity context, final SDKConfigData sdkParams,
                            final YFListener.LoginListener cb) {
        Logger.msg("98wan------------login-------------");
        // The static listener is replaced even when the throttle check below then rejects the
        // call.
        loginListener = cb;

        // 频繁点击限制
        boolean isLogin = beforeLogin(cb);
        // A rejected call returns without calling cb, so the caller is told nothing about a
        // throttled click.
        if (!isLogin) {
            return;
        }
        if (!context.toString().equals("")) {
            // 登录接口
            Intent data = new Intent(context, NotificationStarterActivity.class);
            // The credentials reach the channel login only as extras on the activity started
            // below.
            data.putExtra("gid", gid);
            data.putExtra("api_key", api_key);
            data.putExtra("secret_key", secret_key);
            context.startActivity(data);
        }
    }

    /**
     * Returns true only when no DialogUtil dialog is showing and at least 3000 ms have passed
     * since the last accepted call, and only an accepted call moves lastCallTime. Example: a call
     * accepted at 10000 ms makes a call at 12500 fail (12500 < 13000), while a call at 13000
     * passes.
     */
    private boolean beforeLogin(YFListener.LoginListener cb) {
        boolean result = false;
        // 防止多次点击Dialog显示多次
        if (DialogUtil.isShowing()) {
            return result;
        }
        // 3秒以内，不允许多次点击
        if (System.currentTimeMillis() < lastCallTime
                + 3000L) {
            Logger.msg("点击登录频率太快,请休息几秒钟(YF)");
            return result;
        }
        result = true;
        lastCallTime = System.currentTimeMillis();
        return result;
    }

    /**
     ****************************************************************************
     * @Title: roleDataUpload
     * @Description: 提交角色信息
     ****************************************************************************
     */
    void roleDataUpload(final Activity context, RoleParams rp,
                        final YFListener.Listener cb) {
        roleParams = rp;
        // A null rp fails with code 4 and never reaches the network.
        if (rp == null) {
            cb.failure(4, "提交角色信息为空（YF）");
            return;
        }
        // 数据类型为5时不做处理
        if (rp.getDataType() != 5) {
            // The role is reported to the channel before the upload and uses the current UserInfo;
            // when dataType is 5 this whole block is skipped and cb is never called.
            getUserUpInfo(context, rp);
            // 更新角色信息
            updateRoleParams(rp);
            // RoleNetUtils performs the upload, and its success message or its failure code and
            // message go straight to cb.
            new RoleNetUtils().setModle(rp).dowork(context,
                    new NetCallBack<NetResultCode, NetResultCode>() {

                        @Override
                        public void onInitSuccess(NetResultCode result) {
                            cb.succeed(result.msg);
                        }

                        @Override
                        public void onInitFail(NetResultCode result) {
                            cb.failure(result.code, result.msg);
                        }
                    });
        }
    }

    /**
     ****************************************************************************
     * @Title: pay
     * @Description: 支付
     ****************************************************************************
     */
    void pay(final Activity context, final PayParams payParams,
             final YFListener.PayListener callback) {

        // 保存支付回调
        payListener = callback;
        params = payParams;

        Logger.msg("------------Pay-------------");
        // 防止多次调起Dialog框
        if (DialogUtil.isShowing()) {
            // Returns without calling callback when a dialog is up. The dialog shown below stays
            // until the network callback dismisses it, so a second pay is ignored while an order
            // is running.
            return;
        }

        DialogUtil.showDialog(context, true, "正在下单");
        // An extension that is null, empty or blank is replaced by the CP order id; for example "
        // " becomes getCpOrderId().
        if (payParams.getExtension() == null
                || payParams.getExtension().trim().equals("")) {
            payParams.setExtension(payParams.getCpOrderId());
        }
        // As judged by TextUtil.isStrNull, a missing VIP level becomes "0" and a missing role
        // level becomes "1" before the order is sent.
        payParams
                .setVipLevel(TextUtil.isStrNull(payParams.getVipLevel()) ? "0"
                        : payParams.getVipLevel());
        payParams
                .setRoleLevel(TextUtil.isStrNull(payParams.getRoleLevel()) ? "1"
                        : payParams.getRoleLevel());
        // 第三方下单
        new NetUtil().setModle(payParams).dowork(context,
                new NetCallBack<Map<String, String>, NetResultCode>() {

                    @Override
                    public void onInitSuccess(Map<String, String> result) {
                        // The order reaches the channel pay activity only when UserInfo has a
                        // non-empty player id; otherwise callback gets code 2 even though the
                        // order request itself succeeded.
                        if (UserInfo.getInstance().getPlayer_id() != null
                                && !UserInfo.getInstance().getPlayer_id().equals("")) {
                            // 上报支付信息
                            getPayUpInfo(context, payParams);
                            // 支付接口
                            Intent data = new Intent(context,
                                    KxwAccountInfoActivity.class);
                            data.putExtra("gameName", UserInfo.getInstance()
                                    .getGame_name());
                            data.putExtra("orderOn", payParams.getOrderId());
                            data.putExtra("body", payParams.getProductName());
                            data.putExtra("roleId", payParams.getRoleId());
                            data.putExtra("serverName",
                                    payParams.getServerName());
                            // Price and buy count are turned into strings by concatenating them
                            // with "", and attach is always sent empty.
                            data.putExtra("amount", payParams.getPrice() + "");
                            data.putExtra("goodsNum", payParams.getBuyNum()
                                    + "");
                            data.putExtra("attach", "");
                            context.startActivity(data);
                        } else {
                            callback.failure(2, "渠道下单失败");
                        }

                        // Dismissal comes after the launch or the failure callback, and any
                        // exception it throws is printed and kept inside the network callback.
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed before callback runs, so a listener that calls
                        // pay again from here is not stopped by the isShowing check.
                        callback.failure(result.code, result.msg);
                    }
                });
    }

    /**
     ****************************************************************************
     * @Title: logout
     * @Description: 注销
     ****************************************************************************
     */
    void logout(final Activity context, final YFListener.CommonListener cb) {

        // The channel logout runs on a directly constructed activity object, before the server
        // logout below starts and whatever that logout's result.
        KxwLoginOutActivity loginOut = new KxwLoginOutActivity();
        loginOut.loginOut(context);

        DialogUtil.showDialog(context, "正在注销");
        // LogoutNetUtils receives the current UserInfo. On success the UserInfo singleton is
        // recycled and on failure it is kept, but cb.callback runs in both cases.
        new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(
                context, new NetCallBack<NetResultCode, NetResultCode>() {

                    @Override
                    public void onInitSuccess(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UserInfo.recycleInstance();
                        cb.callback();
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cb.callback();
                    }
                });

    }

    /**
     ***************************************************************************
     * @Title: recycle
     * @Description: 退出游戏
     ****************************************************************************
     */
    void recycle(final Activity context, final YFListener.CommonListener cb,
                 final YFListener yfListener) {
        // Nothing happens until a button is tapped; cancel only dismisses the dialog, so neither
        // cb nor exitGameCallback fires.
        final CommonTipsDialog exitDialog = new CommonTipsDialog(context);
        exitDialog.show("确认退出游戏吗？");
        exitDialog.btnGoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // A caller-supplied cb takes priority; yfListener is used only when cb is null, as
                // on the back-press path.
                if (cb != null) {
                    cb.callback();
                } else {
                    yfListener.exitGameCallback();
                }
                // The report reads the user info, so it runs before that is recycled, and only
                // once roleDataUpload has stored a role.
                if (roleParams != null) {
                    getUserUpInfo(context, roleParams);
                }
                UserInfo.recycleInstance();
            }
        });
        exitDialog.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     ***************************************************************************
     * @Title: updateRoleParams
     * @Description: 更新角色提交信息
     ****************************************************************************
     */
    private void updateRoleParams(RoleParams roleParams) {
        RoleParams.setRoleParams(roleParams);
    }

    /**
     ***************************************************************************
     * @Title: savePayParams
     * @Description: 保存支付参数
     ****************************************************************************
     */
    private void savePayParams(PayParams payParams) {
        PayParams.setPayParams(payParams);

    }

    /*
     * 98提交
     */
    public void getUserUpInfo(Activity context, RoleParams roleParams) {
        // extend joins "uid", player id, "scode", scode, "num", device id and a yyyy-MM-dd
        // HH:mm:ss timestamp with no separators. Example: player id 42, scode 7 and device id abc
        // give uid42scode7numabc followed by the time, and a null id appears as "null".
        SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String sdSettingsInfo = getPhoneInfo(context);
        // server, sdk and receive come from the "log" preferences file and are null when absent;
        // the unchecked cast means a non-String value under those keys throws ClassCastException
        // when assigned.
        SharedPreferences sdf = context.getSharedPreferences("log", Context.MODE_PRIVATE);
        Map<String, String> logMap = (Map<String, String>) sdf.getAll();
        String server = logMap.get("server");
        String sdk = logMap.get("sdk");
        String receive = logMap.get("receive");
        String extend = "uid" + UserInfo.getInstance().getPlayer_id() + "scode"
                + UserInfo.getInstance().getScode() + "num" + sdSettingsInfo
                + mformat.format(curDate);
        // The activity class is constructed directly rather than started, and getRoleInfo is
        // called on it with the role fields and the values gathered above.
        KxwGetRoleInfoActivity getRole = new KxwGetRoleInfoActivity();
        getRole.getRoleInfo(context, roleParams.getRoleName(),
                roleParams.getRoleLevel(), roleParams.getServerId(),
                roleParams.getServerName(), server, sdk, receive, extend);
    }

    // 用户支付时
    public void getPayUpInfo(Activity context, PayParams payParams) {
        // Builds the same report as getUserUpInfo, but takes role and server from the PayParams
        // and also prints extend to standard output.
        SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String sdSettingsInfo = getPhoneInfo(context);
        SharedPreferences sdf = context.getSharedPreferences("log", Context.MODE_PRIVATE);
        Map<String, String> logMap = (Map<String, String>) sdf.getAll();
        String server = logMap.get("server");
        String sdk = logMap.get("sdk");
        String receive = logMap.get("receive");
        String extend = "uid" + UserInfo.getInstance().getPlayer_id() + "scode"
                + UserInfo.getInstance().getScode() + "num" + sdSettingsInfo
                + mformat.format(curDate);
        System.out.println(extend);
        KxwGetRoleInfoActivity getRole = new KxwGetRoleInfoActivity();
        getRole.getRoleInfo(context, payParams.getRoleName(),
                payParams.getRoleLevel(), payParams.getServerId(),
                payParams.getServerName(), server, sdk, receive, extend);
    }

    /**
     * 获取手机信息
     */
    public String getPhoneInfo(Activity activity) {

        // getDeviceId needs phone-state permission; without it the SecurityException is caught and
        // the ANDROID_ID branch runs.
        TelephonyManager tm = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The fallback order is device id, then ANDROID_ID, then the first line of the wlan0
        // address, and finally "".
        // Android 10 and up refuse the device id to ordinary apps: ANDROID_ID is used then.
        String DEVICE_ID = null;
        try {
            DEVICE_ID = tm.getDeviceId();
        } catch (SecurityException refused) {
        }

        if (DEVICE_ID == null) {
            DEVICE_ID = Settings.Secure.getString(
                    activity.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (DEVICE_ID == null) {

                String str = "";
                String macSerial = null;
                Process pp = null;
                try {
                    // The shell command's output is read, and its first line, trimmed, is taken as
                    // the result; the loop stops at that line or at end of stream.
                    pp = Runtime.getRuntime().exec(
                            "cat /sys/class/net/wlan0/address ");
                    InputStreamReader ir = new InputStreamReader(pp
                            .getInputStream());
                    LineNumberReader input = new LineNumberReader(ir);
                    for (; null != str; ) {
                        str = input.readLine();
                        if (str != null) {
                            macSerial = str.trim();
                            break;
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    // also closes the streams that the reader wraps
                    if (pp != null) {
                        pp.destroy();
                    }
                }
                // No output, or an IOException while reading, leaves macSerial null.
                if (macSerial == null) {
                    return "";
                }
                return macSerial;
            }
        }

        return DEVICE_ID;
    }
}
