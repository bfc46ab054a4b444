/*
 * Turns a game's payment request into a YFSDK purchase. pay first stores the request for
 * GetPayParams and registers the caller's callback with the shared game SDK proxy. It then copies
 * the bundle's order, item and price values and the role details into a PayParams, and starts the
 * SDK payment on the activity's UI thread. Callers reach the class through its getInstance
 * singleton, so every caller shares the stored request.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFSDK;

public class ZenvovoChargerImpl implements IZenvovoChargerManager {
    private static ZenvovoChargerImpl instance;
    private String TAG = getClass().getSimpleName();
    /**
     * Request from the latest three-argument pay call; it stays null until the first call, and
     * each later call replaces it.
     */
    private ZenvovoPayParams zenvovoPayParams;

    public ZenvovoChargerImpl() {
    }

    public static ZenvovoChargerImpl getInstance() {
        if (null == instance) {
            synchronized (ZenvovoChargerImpl.class) {
                if (null == instance) {
                    instance = new ZenvovoChargerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public ZenvovoPayParams GetPayParams() {
        return zenvovoPayParams;
    }

    @Override
    public void pay(Context mContext, ZenvovoPayParams payParams) {
    }

    @Override
    public void pay(final Activity act, ZenvovoPayParams payParams, IZenvovoPayCallBack iZenvovoPayCallBack) {
        Log.e(TAG, "****invoke--pay");
        zenvovoPayParams = payParams;
        // The result of this payment goes to this call's callback.
        BaseZenvovoGameSdkProxy.getInstance().setPayCallBack(iZenvovoPayCallBack);
        String mOrder = payParams.getmBundle().getString("ORDER_STRING");
        String goodsName = payParams.getmBundle().getString("PAY_ITEM_NAME");//商品名称
        String goodsId = payParams.getmBundle().getString("PAY_ITEM_STRING");//商品ID
        Float money = payParams.getmBundle().getFloat("MONEY");
        final ZenvovoRoleInfo roleInfo = payParams.getmRoleInfo();

        final PayParams pay = new PayParams();

        pay.setProductId(goodsId);//商品Id
        pay.setProductName(goodsName);//商品名称
        pay.setProductdesc(goodsName);//商品描述
        // The float price is widened to double with its binary value kept, so 0.1f is sent as
        // 0.10000000149011612.
        pay.setPrice(money.doubleValue());//商品价格
        pay.setBuyNum(1);//购买数量（请传入1，具体购买数量请在您的游戏中体现）
        pay.setCoinNum(10);//游戏内币的数量(此参数请根据您的游戏中的现实情况传入)
        pay.setServerName(roleInfo.getServerName());//服务器名称(此参数请根据您的游戏中的现实情况传入)
        pay.setRoleId(roleInfo.getRoleId());//角色Id(此参数请根据您的游戏中的现实情况传入)
        pay.setRoleName(roleInfo.getRoleName());//角色名称(此参数请根据您的游戏中的现实情况传入)
        // TextUtils.isEmpty is true for both null and an empty string, so a role with no VIP level
        // is sent as "1", while a value such as "3" passes through unchanged.
        pay.setVipLevel(TextUtils.isEmpty(roleInfo.getVipLevel()) ? "1" : roleInfo.getVipLevel());//VIP等级(此参数请根据您的游戏中的现实情况传入)
        pay.setRoleLevel(roleInfo.getRoleLevel());//角色等级(此参数请根据您的游戏中的现实情况传入)
        pay.setCpOrderId(mOrder);//CP订单号(此参数请根据您的游戏中的现实情况传入说明返回参数)
        pay.setDataType(5);//数据上报类型(此参数请根据您的游戏中的现实情况传入说明见接口列表)
        // The same order string goes out twice, as the CP order id and as the extension.
        pay.setExtension(mOrder);//支付扩展信息
        pay.setServerId(roleInfo.getServerId());// 服务器ID(此参数请根据您的游戏中的现实情况传入)
        // runOnUiThread runs the block at once on the UI thread and otherwise posts it, so pay
        // called from a worker thread returns before the SDK payment starts.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YFSDK.getInstance(act).pay(act, pay);
            }
        });
    }
}
