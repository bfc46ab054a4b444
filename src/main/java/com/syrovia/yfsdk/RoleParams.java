/*
 * Mutable carrier for the role data reported through gameDataUpload; toJson turns the seven fields
 * into one JSON object for the request.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色上报参数。dataType：1 进入游戏，2 创建角色，3 升级，4 退出，5 充值
 */
public class RoleParams {
    /**
     * Written by setRoleParams, which stores the reference passed in, not a copy.
     */
    private static RoleParams roleParams;

    /**
     * roleid and roleVip have setters only, so toJson is the only way to read them back.
     */
    private String roleid;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    private String serverId;
    private String serverName;
    private int dataType;

    /** 保存最近一次提交的角色 */
    public static void setRoleParams(RoleParams params) {
        roleParams = params;
    }

    /**
     * Keys are snake_case, and put drops string fields that are null. data_type is always written,
     * as 0 when never set. The VIP level goes under role_vip, unlike PayParams.toRoleJson, which
     * uses vip_level.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("role_id", roleid);
            obj.put("role_name", roleName);
            obj.put("role_level", roleLevel);
            obj.put("role_vip", roleVip);
            obj.put("server_id", serverId);
            obj.put("server_name", serverName);
            obj.put("data_type", dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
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

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
