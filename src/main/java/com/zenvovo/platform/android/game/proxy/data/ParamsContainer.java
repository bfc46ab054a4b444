/*
 * String-keyed map of game parameters, with a text getter.
 */
package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;

/**
 * 游戏传给平台的键值参数
 */
public class ParamsContainer extends HashMap<String, Object> {

    /** 值的文字形式，没有该键时为 null */
    public String getString(String key) {
        Object value = get(key);
        // Uses the value's toString, so a stored Integer 3 comes back as "3".
        return value == null ? null : value.toString();
    }
}
