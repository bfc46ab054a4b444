/*
 * Routes the game's exit to YFSDK: exit runs exitGame for the given activity on its UI thread, and
 * GetExitUI reports a fixed 1 for any activity. Instances come from the getInstance singleton.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitManager;
import com.syrovia.yfsdk.YFSDK;

public class ZenvovoExitManagerImpl implements IZenvovoExitManager {
    private static ZenvovoExitManagerImpl instance;
    private String TAG = getClass().getSimpleName();

    public ZenvovoExitManagerImpl() {
    }

    public static ZenvovoExitManagerImpl getInstance() {
        if (null == instance) {
            synchronized (ZenvovoExitManagerImpl.class) {
                if (null == instance) {
                    instance = new ZenvovoExitManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int GetExitUI(Activity activity) {
        return 1;
    }

    @Override
    public void exit(Activity act, IZenvovoExitCallBack mIZenvovoExitCallBack) {
        // Going through runOnUiThread lets exit be called from any thread; when called on the UI
        // thread, exitGame runs before exit returns.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YFSDK.getInstance(act).exitGame(act);
            }
        });
    }
}
