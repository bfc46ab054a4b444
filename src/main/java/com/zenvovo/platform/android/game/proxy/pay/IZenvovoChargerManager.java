/*
 * Channel payment: building pay parameters, and paying with or without a result callback per call.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

public interface IZenvovoChargerManager {
    ZenvovoPayParams GetPayParams();

    void pay(Context context, ZenvovoPayParams payParams);

    void pay(Activity activity, ZenvovoPayParams payParams, IZenvovoPayCallBack callBack);
}
