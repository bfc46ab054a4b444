/*
 * Forwards back-press and finish events to the YFSDK instance for the given activity, and asks it
 * for the player level. The level arrives through a listener whose succeed stores it in the shared
 * message field, and the level method returns that field.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;

public class ZenvovoCustomManagerImpl {
    private static ZenvovoCustomManagerImpl instance;
    private String TAG = getClass().getSimpleName();
    /**
     * Level from the latest succeed callback; it is empty until one arrives, and failure leaves it
     * unchanged.
     */
    String message = "";

    public ZenvovoCustomManagerImpl() {
    }

    public static ZenvovoCustomManagerImpl getInstance() {
        if (null == instance) {
            synchronized (ZenvovoCustomManagerImpl.class) {
                if (null == instance) {
                    instance = new ZenvovoCustomManagerImpl();
                }
            }
        }
        return instance;
    }

    public void funOnBackPressed(Activity act, Object... args) {
        Log.e(TAG, "****invoke--onBackPressed");
        YFSDK.getInstance(act).onBackPressed();
    }

    public void funFinish(Activity act, Object... args) {
        Log.e(TAG, "****invoke--funFinish");
        YFSDK.getInstance(act).finish();
    }

    public String funGetPlayerLevelj(final Activity act, Object... args) {
        YFSDK.getInstance(act).getPlayerLevel(act, new YFListener.Listener() {
            @Override
            public void succeed(String levels) {
                Log.e(TAG, "****invoke--funGetPlayerLevel_su,msg:" + levels);
                message = levels;
            }

            @Override
            public void failure(int code, String errorMsg) {
                Log.e(TAG, "----invoke--funGetPlayerLevel_fa,msg:" + errorMsg);
            }
        });
        // Returns message as it stands when getPlayerLevel returns: the level from a succeed call
        // that has already run, or the empty string if none has.
        return message;
    }
}
