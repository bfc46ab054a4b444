/*
 * Mutable carrier for one payment, filled through setters. It holds the product and order fields
 * plus the fields of the role placing the order, and turns them into two JSON objects, one for the
 * order and one for the role. YFSDK.pay hands instances to IPay.pay.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数：商品、订单和下单角色
 */
public class PayParams {
    /**
     * Written by setPayParams, which stores the reference passed in, not a copy.
     */
    private static PayParams payParams;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String vipLevel;
    private String roleLevel;
    /**
     * Uses the same codes as RoleParams.dataType and is sent as data_type by toRoleJson.
     */
    private int dataType;
    /**
     * Sent as cp_callback_url, while callbackurl below is sent as callback_url.
     */
    private String cpCallbackurl;
    private String callbackurl;
    private String cpOrderId;
    private String extension;
    /**
     * Written by neither toPayJson nor toRoleJson; it can be reached only through its getter and
     * setter.
     */
    private String orderId;
    private String productId;
    private String productName;
    private String productdesc;
    /**
     * A NaN or infinite price makes put throw JSONException in toPayJson. The catch there logs it,
     * and every key after price is then missing from the object.
     */
    private double price;
    private int buyNum;
    private int coinNum;

    /** 保存最近一次支付的参数 */
    public static void setPayParams(PayParams params) {
        payParams = params;
    }

    /**
     * Builds the order object with snake_case keys. org.json's put removes a key whose value is
     * null, so unset string fields are absent rather than written as null.
     */
    public JSONObject toPayJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cp_order_id", cpOrderId);
            obj.put("product_id", productId);
            obj.put("product_name", productName);
            obj.put("product_desc", productdesc);
            obj.put("price", price);
            // Unset int fields default to 0, so buy_num and coin_num are always present.
            obj.put("buy_num", buyNum);
            obj.put("coin_num", coinNum);
            obj.put("extension", extension);
            obj.put("callback_url", callbackurl);
            obj.put("cp_callback_url", cpCallbackurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Builds the role object. The VIP level goes under vip_level here, whereas RoleParams.toJson
     * uses role_vip.
     */
    public JSONObject toRoleJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("role_id", roleId);
            obj.put("role_name", roleName);
            obj.put("role_level", roleLevel);
            obj.put("vip_level", vipLevel);
            obj.put("server_id", serverId);
            obj.put("server_name", serverName);
            // data_type is always written, as 0 if setDataType was never called.
            obj.put("data_type", dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getCpCallbackurl() {
        return cpCallbackurl;
    }

    public void setCpCallbackurl(String cpCallbackurl) {
        this.cpCallbackurl = cpCallbackurl;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }
}
