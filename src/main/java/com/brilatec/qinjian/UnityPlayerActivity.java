/*
 * Creates a Unity player as the activity's view, starts the game SDK proxy with four of its
 * callback objects, and forwards each lifecycle event and system result to the proxy after the
 * framework has handled it. Unity scripts call the static bridge methods, which reach the proxy
 * through the static thisClass reference. onCreate sets that reference, so no bridge works before
 * it runs. Each callback object reports back to Unity through toUnity, as plain text or as a JSON
 * string. Pay also keeps the last product, price, type and currency in static fields.
 */
package com.brilatec.qinjian;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game activity: hosts the Unity player, starts the SDK and reports its answers to the Unity
 * object ZenvoVoSDKObject. The static methods are the bridges the Unity scripts call.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Every toUnity message targets this object name, so it must match the object's name in the
     * Unity scene.
     */
    private static final String UNITY_OBJECT = "ZenvoVoSDKObject";

    /**
     * Null until onCreate runs; every bridge passes it to the SDK, and some also read a callback
     * field from it.
     */
    public static UnityPlayerActivity thisClass;
    // the last purchase, for the analytics purchase event
    public static String purchase_content_id;
    /**
     * Kept as the raw text from the Pay JSON, while the pay bundle gets the same price as a float.
     */
    public static String priceAmount;
    public static String purchase_content_type;
    public static String purchase_currency;

    /**
     * Created in onCreate before the SDK starts, because every callback reports through it.
     */
    public UnityPlayer mUnityPlayer;

    /**
     * An empty message marks events that carry no data, such as init success, logout and exit.
     */
    private void toUnity(String method, String message) {
        mUnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
    }

    private final IZenvovoInitCallBack initCallBack = new IZenvovoInitCallBack() {
        @Override
        public void onInitSuccess() {
            toUnity("onInitSuccess", "");
        }

        @Override
        public void onInitFailure(String msg) {
            // The SDK's failure text reaches Unity unchanged.
            toUnity("onInitFailure", msg);
        }
    };

    private final IZenvovoSessionCallBack sessionCallBack = new IZenvovoSessionCallBack() {
        @Override
        public void onLoginSuccess(String uid, String userName, String token, boolean isSwitchAccount) {
            try {
                // Four values go into one JSON object, for example
                // {"uid":"42","userName":"n","token":"t","isSwitchAccount":false}, and
                // isSwitchAccount stays a JSON boolean.
                toUnity("onLoginSuccess", new JSONObject().put("uid", uid).put("userName", userName).put("token", token)
                        .put("isSwitchAccount", isSwitchAccount).toString());
            } catch (JSONException e) {
                // If the JSON cannot be built, the exception is only printed and Unity gets no
                // login message.
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginFailed(String msg) {
            toUnity("onLoginFailed", msg);
        }

        @Override
        public void onLogout() {
            toUnity("onLogout", "");
        }
    };

    private final IZenvovoPayCallBack payCallBack = new IZenvovoPayCallBack() {
        @Override
        public void onSuccess(String cpOrder, String sdkOrder, String extrasParams) {
            try {
                // The key sent to Unity is "extras", not the parameter's name extrasParams.
                toUnity("onPaySuccess", new JSONObject().put("cpOrder", cpOrder).put("sdkOrder", sdkOrder)
                        .put("extras", extrasParams).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
            toUnity("onPayFailed", msg);
        }
    };

    private final IZenvovoExitCallBack exitCallBack = new IZenvovoExitCallBack() {
        @Override
        public void onChannelExit() {
            toUnity("onExit", "");
        }
    };

    /**
     * init does not receive this callback; only GetServerList and RetryServerList pass it to the
     * SDK, so Unity cannot tell a retry's answer from a first answer.
     */
    private final IPlatformServerListCallBack serverListCallBack = new IPlatformServerListCallBack() {
        @Override
        public void onSuccess(String serverList) {
            toUnity("onServerList", serverList);
        }

        @Override
        public void onFailure(String msg) {
            toUnity("onServerListFailed", msg);
        }
    };

    /**
     * Fetches the proxy's instance on each call instead of keeping it in a field.
     */
    private static ZenvovoGameSdkProxy sdk() {
        return ZenvovoGameSdkProxy.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the player and the SDK, so callbacks and bridges find the activity.
        thisClass = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Runs after the player view exists, so any callback the SDK fires can already reach
        // Unity.
        sdk().init(this, initCallBack, sessionCallBack, payCallBack, exitCallBack);
        sdk().onCreate(this);
    }

    /**
     * Each lifecycle method lets the framework handle the event first and then gives the proxy the
     * same arguments.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sdk().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdk().onSaveInstanceState(outState);
    }

    /** The back key asks the channel's exit. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not close itself; the proxy's
        // function handles the key instead.
        sdk().callFunction(this, "OnBackPressed");
    }

    /** Reads the advertising id off the UI thread and answers on it. */
    public static void GetAdvertisingId(final Activity activity, final IZenvovoCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Play services does not allow this blocking call on the main thread, which is
                    // why it runs on a new thread.
                    final String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(id);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from the lookup reaches onError as its toString text.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(new ZenvovoException(e.toString()));
                        }
                    });
                }
            }
        }).start();
    }

    // ---- bridges the Unity scripts call ----

    public static void Login() {
        // The login result arrives later through sessionCallBack, not as a return value.
        sdk().login(thisClass);
    }

    public static void Logout() {
        sdk().logout(thisClass);
    }

    /**
     * json: order_id, product_id, product_name, price, currency, content_type, extras and the role
     * (role_id, role_name, role_level, vip_level, serverno, server_name).
     */
    public static void Pay(String json) throws JSONException {
        JSONObject order = new JSONObject(json);
        // product_id and price are required, and a missing one throws JSONException back to the
        // Unity caller. content_type and currency become "" when absent.
        purchase_content_id = order.getString("product_id");
        // These statics are set before order_id and product_name are read, so a JSON missing those
        // still overwrites them.
        priceAmount = order.getString("price");
        purchase_content_type = order.optString("content_type");
        purchase_currency = order.optString("currency");

        ZenvovoPayParams params = new ZenvovoPayParams();
        params.setmOrderId(order.getString("order_id"));
        params.setmExtrasParams(order.optString("extras"));
        // ORDER_STRING repeats order_id, and PAY_ITEM_NUM is always 1.
        params.getmBundle().putString("ORDER_STRING", order.getString("order_id"));
        params.getmBundle().putString("PAY_ITEM_NAME", order.getString("product_name"));
        params.getmBundle().putString("PAY_ITEM_STRING", purchase_content_id);
        params.getmBundle().putInt("PAY_ITEM_NUM", 1);
        // price is read again as a number: "9.99" becomes 9.99f here, and a non-numeric price
        // throws at this point.
        params.getmBundle().putFloat("MONEY", (float) order.getDouble("price"));
        ZenvovoRoleInfo role = new ZenvovoRoleInfo();
        // Every role field is optional and becomes "" when absent; the key serverno supplies the
        // server id.
        role.setRoleId(order.optString("role_id"));
        role.setRoleName(order.optString("role_name"));
        role.setRoleLevel(order.optString("role_level"));
        role.setVipLevel(order.optString("vip_level"));
        role.setServerId(order.optString("serverno"));
        role.setServerName(order.optString("server_name"));
        params.setmRoleInfo(role);
        // The outcome reaches Unity as onPaySuccess or onPayFailed through payCallBack.
        sdk().pay(thisClass, params, thisClass.payCallBack);
    }

    /** type: DATA_SERVER_ROLE_INFO, DATA_CREATE_ROLE or DATA_ROLE_LEVELUP; json: the role's fields */
    public static void SetDatas(String type, String json) throws JSONException {
        JSONObject fields = new JSONObject(json);
        ParamsContainer params = new ParamsContainer();
        for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
            String key = keys.next();
            // getString turns non-string values into text, so {"role_level":12} is stored as "12".
            params.put(key, fields.getString(key));
        }
        // type must exactly match an enum constant name, or valueOf throws
        // IllegalArgumentException.
        sdk().setDatas(thisClass, ZenvovoDataTypes.valueOf(type), params);
    }

    public static void Exit() {
        sdk().exit(thisClass, thisClass.exitCallBack);
    }

    public static void GetServerList() {
        sdk().getServerList(thisClass, thisClass.serverListCallBack);
    }

    public static void RetryServerList() {
        sdk().retryServerList(thisClass, thisClass.serverListCallBack);
    }

    /** The custom function's answer as text, or null. */
    public static String CallFunction(String name) {
        // The only bridge that answers synchronously; a null result stays null rather than
        // becoming "null".
        Object result = sdk().callFunction(thisClass, name);
        return result == null ? null : result.toString();
    }
}
