/*
 * Receives one kind of role data together with its key-value parameters.
 */
package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

public interface IZenvovoDataManager {
    void setDatas(Activity activity, ZenvovoDataTypes type, ParamsContainer params);
}
