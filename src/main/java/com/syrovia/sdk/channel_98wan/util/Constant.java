/*
 * Shared channel settings: four identifiers that Util.getGameAndAppId fills from manifest
 * metadata, plus endpoint URLs.
 */
package com.syrovia.sdk.channel_98wan.util;

public class Constant {

    public static String APPID;
    public static String GAMEID;
    public static String CLIENTID;
    public static String CLIENTKEY;
    
    /**
     * Each URL is built once, when this class is first loaded, from the yfsdk base URL; a later
     * change to that base URL does not change these strings.
     */
    public static String URL_LOGIN = com.syrovia.yfsdk.utils.Constant.baseUrl+"/player/user/login";
    public static String URL_LOGOUT = com.syrovia.yfsdk.utils.Constant.baseUrl+"/player/userLogout/logout";
    public static String URL_QURERY_ORDER = com.syrovia.yfsdk.utils.Constant.baseUrl+"/pay/pay/checkorder";
    public static String URL_PAY = com.syrovia.yfsdk.utils.Constant.baseUrl+"/pay/pay/index";
    public static String URL_ROLE_UPDATE = com.syrovia.yfsdk.utils.Constant.baseUrl+"/player/userrole/updateRoleInfo";
}
