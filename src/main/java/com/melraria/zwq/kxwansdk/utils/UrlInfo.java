/*
 * Holds the fixed server addresses for guest, phone and password login, SMS codes, password
 * recovery, token checks, role reports, payment, user info and logging. Each address is a private
 * static constant read through its own static getter, so callers never need an instance. The class
 * shares no mutable state, and no getter depends on any other being called first.
 */
package com.melraria.zwq.kxwansdk.utils;

import java.io.Serializable;

/**
 * 存储路径信息类
 */
public class UrlInfo implements Serializable {

    /**
     * Every field is static, so a serialized instance carries no data; this ID only guards class
     * compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 游客登录地址
     */
    private static final String VISITORLOGINPATH = "https://api.gameplatform.example/api/visitorLogin";

    /**
     * Guest login address. By the INITPATH note, a guest login is followed by a call to the init
     * address.
     */
    public static String getVISITORLOGINPATH() {
        return VISITORLOGINPATH;
    }

    /**
     * 手机登录地址
     */
    private static final String PHONELOGINPATH = "https://api.gameplatform.example/api/phoneLogin";

    public static String getPHONELOGINPATH() {
        return PHONELOGINPATH;
    }

    /**
     * 注册短信验证码请求接口
     */
    private static final String CODEPATH = "https://api.gameplatform.example/api/code";

    /**
     * 获取CODEPATH
     */
    public static String getCODEPATH() {
        // This address is for SMS codes during registration; codes for phone login use
        // PHONELOGINCODEPATH, which extends the phone-login path with /code.
        return CODEPATH;
    }

    /**
     * 手机登陆短信验证码请求接口
     */
    private static final String PHONELOGINCODEPATH = "https://api.gameplatform.example/api/phoneLogin/code";

    public static String getPHONELOGINCODEPATH() {
        return PHONELOGINCODEPATH;
    }

    /**
     * 手机号密码登录
     */
    private static final String LOGINPATH = "https://api.gameplatform.example/api/login";

    /**
     * 获取LOGINPATH
     */
    public static String getLOGINPATH() {
        return LOGINPATH;
    }

    /**
     * 手机注册
     */
    private static final String SIGNLOGINPATH = "https://api.gameplatform.example/api/signLogin";

    /**
     * 获取SIGNLOGINPATH
     */
    public static String getSIGNLOGINPATH() {
        // Both this address and REGISTERPATH are described as phone registration, but they point
        // at different paths. Check which one the server expects before switching a caller from
        // one to the other.
        return SIGNLOGINPATH;
    }

    /**
     * 注销登录
     */
    private static final String LOGINOUTPATH = "https://api.gameplatform.example/api/loginOut";

    /**
     * 获取LOGINOUTPATH
     */
    public static String getLOGINOUTPATH() {
        return LOGINOUTPATH;
    }

    /**
     * 找回密码验证手机号
     */
    private static final String PASSWORDFINDPATH = "https://api.gameplatform.example/api/passwordFind";

    /**
     * 获取PASSWORDFINDPATH
     */
    public static String getPASSWORDFINDPATH() {
        // This is the first password-recovery address by its note. CODECHECKPATH checks the SMS
        // code, and PASSWORDUPDATEPATH adds /update to this same path to store the new password.
        return PASSWORDFINDPATH;
    }

    /**
     * 验证短信验证码
     */
    private static final String CODECHECKPATH = "https://api.gameplatform.example/api/codeCheck";

    /**
     * 获取CODECHECKPATH
     */
    public static String getCODECHECKPATH() {
        return CODECHECKPATH;
    }

    /**
     * 更新密码
     */
    private static final String PASSWORDUPDATEPATH = "https://api.gameplatform.example/api/passwordFind/update";

    /**
     * 获取PASSWORDUPDATEPATH
     */
    public static String getPASSWORDUPDATEPATH() {
        return PASSWORDUPDATEPATH;
    }

    /**
     * 验证身份token
     */
    private static final String TOKENPATH = "https://api.gameplatform.example/api/token";

    /**
     * 获取TOKENPATH
     */
    public static String getTOKENPATH() {
        // The address for checking an identity token, which is separate from the login addresses
        // that issue one.
        return TOKENPATH;
    }

    /**
     * 角色信息上报
     */
    private static final String ROLEPATH = "https://api.gameplatform.example/api/role";

    /**
     * 获取ROLEPATH
     */
    public static String getROLEPATH() {
        // Role information is reported here. PAYPATH just below handles payment itself.
        return ROLEPATH;
    }

    /**
     * 支付
     */
    private static final String PAYPATH = "https://api.gameplatform.example/api/pay";

    /**
     * 获取PAYPATH
     */
    public static String getPAYPATH() {
        return PAYPATH;
    }

    /**
     * 查询用户信息
     */
    private static final String UINFOPATH = "https://api.gameplatform.example/api/uinfo";

    /**
     * 获取UINFOPATH
     */
    public static String getUINFOPATH() {
        return UINFOPATH;
    }

    /**
     * 游客登陆后调用接口
     */
    private static final String INITPATH = "https://api.gameplatform.example/api/init";

    /**
     * 获取INITPATH
     */
    public static String getINITPATH() {
        return INITPATH;
    }

    /**
     * 手机注册
     */
    private static final String REGISTERPATH = "https://api.gameplatform.example/api/register";

    /**
     * 获取REGISTERPATH
     */
    public static String getREGISTERPATH() {
        return REGISTERPATH;
    }

    /**
     * Unlike every other address here, this one sits under the log path rather than the api path,
     * and it carries no description. The getter below is the only way to read it.
     */
    private static final String CHECKPATH = "https://api.gameplatform.example/log/An";

    /**
     * 获取CHECKPATH
     */
    public static String getCHECKPATH() {
        return CHECKPATH;
    }


}
