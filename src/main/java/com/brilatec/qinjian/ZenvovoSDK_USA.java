/*
 * Receives commands from Unity and turns them into plugin calls on the shared
 * UnityPlayerActivity.thisClass instance. Commands arrive either directly or through the two
 * ZenvovoSDK_USAIterface dispatchers, which pick a method by a type string. Arguments are packed
 * as a ParamsContainer, a Map or an Object array holding a single map or callback. Most results
 * come back through callbacks that only write log lines; KTPlayAvailable and KTPlayStatue are the
 * only methods that answer Unity. JSON read errors are caught and printed.
 */
package com.brilatec.qinjian;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for the ktplay, aihelp, Twitter and Facebook plugins. KTPlay status is
 * reported back to Unity through the ZenvoVoSDKObject.onKTPlayService message.
 */
public class ZenvovoSDK_USA {

    public static void ShowKtPlatCommunityWindow(){
        // Opens the ktplay forum with null rather than an empty parameter container.
        ZenvovoSDKForum.getInstance().showForum(UnityPlayerActivity.thisClass,"ktplay",null);
    }
    public static void CustomerService(JSONObject jsonObject){
        // The FAQ is shown first, before "type" is read, so it opens even when the later reads
        // fail or the type is unsupported.
        try {
            // 展示FAQ
            ZenvovoSDKHelpShift.getInstance().callFunction(UnityPlayerActivity.thisClass, "aihelp", "aiHelpShowFAQ");
            Log.i("USA","USA- Show FAQ problem");
            // The aiHelpShowAI call takes its arguments as an Object array, and element 0 holds
            // the user-info map built below.
            Object[] params=new Object[1];
            // getInt throws when "type" is missing or not numeric, which skips the AI help screen.
            // Type 0 adds an extra "type" entry of "0", while type 1 sends only the name, id and
            // server.
            if (jsonObject.getInt("type")==0)
            {
                // 设置用户信息
                Map<String, Object> paramMap = new HashMap<String, Object>();
                // role_name, role_id and serverno are all required; one missing key aborts before
                // params[0] is set.
                paramMap.put("userName",jsonObject.getString("role_name"));
                paramMap.put("userId",jsonObject.getString("role_id"));
                paramMap.put("serverId",jsonObject.getString("serverno"));
                paramMap.put("type","0");
                // For a type other than 0 or 1, params[0] stays null and the failure is logged
                // instead.
                params[0]=paramMap;
            }else if(jsonObject.getInt("type")==1)
            {
                // 设置用户信息
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("userName",jsonObject.getString("role_name"));
                paramMap.put("userId",jsonObject.getString("role_id"));
                paramMap.put("serverId",jsonObject.getString("serverno"));
                params[0]=paramMap;
            }

            // 打开客服
            if(params[0]!=null){
                ZenvovoSDKHelpShift.getInstance().callFunction(UnityPlayerActivity.thisClass, "aihelp", "aiHelpShowAI", params);
                Log.i("USA","USA- Show AI Help!");
            }else{
                Log.e("USA","USA- Opwn CustomeService Failed");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ShowKtPlayInsertMessage(){
        // The array holds the literal string "locationId" followed by the callback, and both
        // callback branches only log.
        final Object[] params = new Object[]{"locationId", new IZenvovoCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("USA","USA- Show Insert Message Success");
            }

            @Override
            public void onError(ZenvovoException e) {
                Log.e("USA","USA- Show Insert Message Failed");
            }
        }};
        ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay", "ktplayShowNotification", params);
    }

    public static void ZenvovoSDK_USAIterface(String type,String jsonstring){
        JSONObject jsonObject = null;
        try {
            // A malformed string throws here and is printed. An unknown type, or one that does not
            // match exactly, does nothing, and type must be non-null since equals is called on it.
            jsonObject = new JSONObject(jsonstring);
            if(jsonObject==null)Log.e("USA","USA- Json = null" +"   typeName = "+type);
            else if (type.equals("TWITTER_SHARE"))ShareTwitter(jsonObject);
            else if(type.equals("SHARE_TO_KTCOMMUNITY"))SharePhotoOrVideoToKtPlayCommunity(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ZenvovoSDK_USAIterface(String type){
                    // Handles the commands that need no JSON. Other type values are ignored, and a
                    // null type throws.
                    if (type.equals("SHOW_KTPLAYCOMMUNITY"))ShowKtPlatCommunityWindow();
                    else if(type.equals("SHOW_INSERT_MESSAGE"))ShowKtPlayInsertMessage();
            }

    public static void ShareTwitter(JSONObject json){
        ParamsContainer params = new ParamsContainer();
        try {
            // content and imagePath are required, and a missing one skips the share entirely.
            // extern is always sent empty.
            params.put("content",json.getString("content"));
            params.put("imagePath",json.getString("imagePath"));
            params.put("extern", "");
            Log.i("USA","USA-"+"ShareTwitter");
            // The share type string comes from ZenvovoShareType.photo, and the result is only
            // logged, not returned to Unity.
            ZenvovoSDKShare.getInstance().share("twitter", ZenvovoShareType.photo.toString(), params, new IZenvovoShareCallBack() {
                @Override
                public void onSuccess(ParamsContainer paramsContainer) {
                    Log.i("USA","USA-"+"ShareTwitter  Success!");
                }

                @Override
                public void onCancel() {
                    Log.e("USA","USA-"+"ShareTwitter  Cancel!");
                }

                @Override
                public void onFailed(String s) {
                    Log.e("USA","USA-"+"ShareTwitter  Failed!");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void KTPlayAvailable(){
        Object status =
                ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay", "ktplayEnable");
        // parseBoolean accepts only "true", ignoring case, so any other status string such as
        // "yes" or "1" reports Disable_KtPlay.
        if (Boolean.parseBoolean(status.toString())) {
            UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Enable_KtPlay");
        }
        else
            UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Disable_KtPlay");
    }

    public static void KTPlayStatue(){
        // The callback is passed to ktplaySetListener as the sole array element.
        final Object [] params=new Object[]{new IZenvovoCallBack<ParamsContainer>(){
            @Override
            public void onSuccess(ParamsContainer paramsContainer) {
                // All six values are converted with toString before any of them is tested.
                String community_status =paramsContainer.get("community_status").toString();
                String community_message =paramsContainer.get("community_message").toString();
                String community_show = paramsContainer.get("community_show").toString();
                String community_hide = paramsContainer.get("community_hide").toString();
                String community_media_on = paramsContainer.get("community_media_on").toString();
                String community_media_off = paramsContainer.get("community_media_off").toString();

                // Flags are checked in a fixed order, and the first one equal to "true" picks the
                // message. For example, status "false" with message "true" and show "true" sends
                // New_Messages. If none is "true", Disable_KtPlay is sent.
                if (community_status.equals("true")) UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Enable_KtPlay");
                else if(community_message.equals("true")) UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "New_Messages");
                else if(community_show.equals("true")) UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Open_Community");
                else if(community_hide.equals("true")) UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Close_Community");
                else if (community_media_on.equals("true")) UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Open_Multimedia");
                else if(community_media_off.equals("true"))UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Close_Multimedia");
                else UnityPlayerActivity.thisClass.mUnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Disable_KtPlay");
            }
            @Override
            public void onError(ZenvovoException e) {
                Log.e("USA","USA- KTPlat Error!");
            }
        }};
        ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay", "ktplaySetListener", params);
    }

    public static void SharePhotoOrVideoToKtPlayCommunity(JSONObject jsonObject){
        Object[] params=new Object[1];
        Map<String, String> announcementMap = new HashMap<String, String>();
        try {
            // "Image" sends type "image" with imagePath, and "Viedo" sends type "video" with
            // videoPath; both matches are exact and case-sensitive.
            if (jsonObject.getString("type").equals("Image")) {
                announcementMap.put("type", "image");
                announcementMap.put("imagePath",jsonObject.getString("path") );
                announcementMap.put("title", jsonObject.getString("title"));
                announcementMap.put("message", jsonObject.getString("message"));
                // params[0] is set only after every field is read. On an unknown type, or a
                // missing key, it stays null and ktplayShare is not called.
                params[0]=announcementMap;
            } else if (jsonObject.getString("type").equals("Viedo")) {

                announcementMap.put("type", "video");
                announcementMap.put("videoPath", jsonObject.getString("path"));
                announcementMap.put("title", jsonObject.getString("title"));
                announcementMap.put("message", jsonObject.getString("message"));
                params[0]=announcementMap;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map is passed to ktplayShare as the single array element.
        if(params[0]!=null)ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay", "ktplayShare", params);

    }


    public static void GetFacebookFriendsList(){
        // The friend-list response is only logged, and nothing is sent back to Unity.
        final Object[] params = new Object[]{new IZenvovoCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("USA","****friendList--success,response:"+response);
            }
            @Override
            public void onError(ZenvovoException e) {
                Log.e("USA","----friendList--error,error:"+e.getMessage());
            }
        }};
        ZenvovoSDKShare.getInstance().callFunction( UnityPlayerActivity.thisClass,"facebook", "faceBookFriendList", params );
    }
}
