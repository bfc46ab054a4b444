/*
 * Opens a user-center screen named by the caller, passing the value of "open_userCenter" as the
 * function name to the platform SDK proxy.
 */
package com.brilatec.qinjian;

import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvovoSDK_SoutheastAsia {

    /**
     * 打开用户中心
     */
    public static void SEA_OpenUserCenterInterface(JSONObject jsonObject){

        try {
            String userCenterName=jsonObject.getString("open_userCenter");
            // A missing key skips this call and logs an error instead.
            ZenvovoGameSdkProxy.getInstance().callFunction(UnityPlayerActivity.thisClass,userCenterName);
            Log.i("SEA","Open UserCenterInterface Sucess");
        } catch (JSONException e) {
            Log.e("SEA","Open UserCenterInterface Error");
            e.printStackTrace();
        }
    }
}
