/*
 * Mutable holder for one payment request: the product fields in a Bundle, plus the ordering role,
 * an order id and an extras string.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * 支付参数：商品信息放在 bundle 中（ORDER_STRING、PAY_ITEM_NAME、PAY_ITEM_STRING、PAY_ITEM_NUM、MONEY）
 */
public class ZenvovoPayParams {
    /**
     * Starts as an empty Bundle, and getmBundle returns this same object, so keys put into the
     * returned Bundle become part of the request.
     */
    private Bundle mBundle = new Bundle();
    private ZenvovoRoleInfo mRoleInfo;
    private String mOrderId;
    private String mExtrasParams;

    public Bundle getmBundle() {
        return mBundle;
    }

    public void setmBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public ZenvovoRoleInfo getmRoleInfo() {
        return mRoleInfo;
    }

    public void setmRoleInfo(ZenvovoRoleInfo mRoleInfo) {
        this.mRoleInfo = mRoleInfo;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmExtrasParams() {
        return mExtrasParams;
    }

    public void setmExtrasParams(String mExtrasParams) {
        this.mExtrasParams = mExtrasParams;
    }
}
