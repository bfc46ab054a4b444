/*
 * Static helpers for the channel: order and random ids, error toasts, the WebView user agent,
 * reading the app ids from manifest metadata into Constant, and checking whether two messaging
 * apps are installed. channelConfigMap is shared state; the splash activity fills it and later
 * reads the main activity class name from it.
 */
package com.syrovia.sdk.channel_98wan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.syrovia.yfsdk.net.NetResultCode;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Util {
    private static final String TAG = "Util";
    /**
     * Properties loaded from channel_config_yf.properties in the splash activity's onCreate; it is
     * null until then.
     */
    public static Map<String, String> channelConfigMap;

    /**
     * The id is only the current epoch time in milliseconds, so two calls in the same millisecond
     * return the same string.
     */
    public static String getOrderId() {
        String platformid = "" + System.currentTimeMillis();
        return platformid;
    }

    /**
     * A non-empty server message is logged and shown as a long toast. A null result, a null
     * message or an empty message falls back to defaultToast, shown as a short toast.
     */
    public static void showNetFailToast(Context context, String defaultToast, NetResultCode result) {
        if (result != null && result.msg != null && !result.msg.equals("")) {
            Logger.msg(result.msg);
            Toast.makeText(context, result.msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, defaultToast, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Always returns 16 decimal digits: the first digit is 1 to 9 and the other 15 are 0 to 9.
     * Because the first digit is never 0, the BigInteger round trip returns the same string, for
     * example "4071829360015528".
     */
    public static String getRandom16() {
        String xx = "";
        Random rnd = new Random();
        // 首位不能为0，循环加0~9随机数字拼接
        xx += (rnd.nextInt(9) + 1);
        for (int i = 0; i < 15; i++) {
            xx += rnd.nextInt(10);
        }
        BigInteger bi = new BigInteger(xx);

        return bi.toString();

    }

    // 获取用户userAgent
    public static String getUserUa(Context context) {
        // A throwaway WebView is created on every call only to read its default user agent, and
        // destroyed once it is read.
        WebView webview = null;
        webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        WebSettings ws = webview.getSettings();
        String ua = ws.getUserAgentString();
        webview.destroy();
        Logger.msg(ua);
        return ua;
    }

    /**
     * Returns true only when the app's metadata bundle exists, even if some keys are missing.
     * Returns false when the bundle is null or the package lookup fails.
     */
    public static boolean getGameAndAppId(Context context) {

        ApplicationInfo appinfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            appinfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            if (bundle != null) {
                // getInt gives 0 for a missing key, and 0 is stored as "-1". If SYROVIA_APPID is
                // absent, APPID becomes "-1".
                Constant.APPID = (bundle.getInt("SYROVIA_APPID") == 0 ? -1 : bundle.getInt("SYROVIA_APPID")) + "";
                Constant.GAMEID = (bundle.getInt("SYROVIA_GAMEID") == 0 ? -1 : bundle.getInt("SYROVIA_GAMEID")) + "";
                // CLIENTID has no 0-to-(-1) mapping, so a missing key gives "0". CLIENTKEY is null
                // when the key is missing or not stored as a string.
                Constant.CLIENTID = bundle.getInt("SYROVIA_CLIENTID") + "";
                Constant.CLIENTKEY = bundle.getString("SYROVIA_CLIENTKEY");
                return true;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scans every installed package for an exact package-name match. It returns false when the
     * list is null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

}
