/*
 * Channel exit handling: an int query about the exit UI, and the exit request itself.
 */
package com.zenvovo.platform.android.game.proxy.exit;

import android.app.Activity;

public interface IZenvovoExitManager {
    int GetExitUI(Activity activity);

    void exit(Activity activity, IZenvovoExitCallBack callBack);
}
