/*
 * The three kinds of role data the game can report.
 */
package com.zenvovo.platform.android.game.proxy.data;

/**
 * 角色数据上报的类型
 */
public enum ZenvovoDataTypes {
    DATA_SERVER_ROLE_INFO,
    DATA_CREATE_ROLE,
    DATA_ROLE_LEVELUP
}
