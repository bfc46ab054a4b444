/*
 * Forwards game events from the Unity side to the platform SDK's analytics, push, forum and
 * helpdesk plugins, through static methods that each take a JSONObject. Most event methods read
 * "eventName" and send it two ways: as an "appsflyer" event through logEvent, and as an "igaworks"
 * firstTimeExperience call whose argument is a JSONObject built from a ParamsContainer holding
 * that name. Each plugin call receives the shared UnityPlayerActivity.thisClass instance, and
 * PurchaseSuccess can also fall back to payment fields stored on UnityPlayerActivity. A
 * JSONException from a missing or mistyped key is caught and printed, and every call after the
 * failing read in that method is skipped.
 */
package com.brilatec.qinjian;

import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Has no fields, so each method depends only on its argument and on static state held by
  * UnityPlayerActivity.
  */
 public class ZenvovoSDK_Korea {

    public static void CreateRole(JSONObject json)
    {
        try {
            //appsflyer
            ParamsContainer  params = new ParamsContainer();
            // The appsflyer event is always named "create_role", with the caller's event name
            // stored under the create_role key. A missing "eventName" throws here, so neither
            // plugin is called.
            params.put(ZenvovoAnalyticsEventKey.create_role, json.getString("eventName"));
            ZenvovoSDKAnalytics.getInstance().logEvent( "appsflyer" , "create_role", params );


            //igaworks firstTimeExperience
            ParamsContainer  params1 = new ParamsContainer();
            params1.put("eventname",json.getString("eventName"));
            // The igaworks call takes a JSONObject rather than a ParamsContainer, so the single
            // "eventname" entry (lower-case n) is wrapped before the call.
            JSONObject jsonObject=new JSONObject(params1);
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void Login(JSONObject json)
    {
        try {
            ParamsContainer  params = new ParamsContainer();
            // Follows the same two-plugin pattern as CreateRole, except the appsflyer event is
            // fixed to "login" and the name is stored under the login key.
            params.put(ZenvovoAnalyticsEventKey.login, json.getString("eventName"));
            ZenvovoSDKAnalytics.getInstance().logEvent( "appsflyer" , "login", params );

            //igaworks firstTimeExperience
            ParamsContainer  params1 = new ParamsContainer();
            params1.put("eventname",json.getString("eventName"));
            JSONObject jsonObject=new JSONObject(params1);
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void AccountComple(JSONObject json)
    {
        try {

            ParamsContainer  params = new ParamsContainer();
            // One container serves both plugins here, and the appsflyer event is named by the
            // caller's "eventName" itself rather than by a fixed name. For example, eventName "X"
            // gives the igaworks call eventname=X and an appsflyer event "X" carrying eventname=X.
            params.put("eventname",json.getString("eventName"));
            // igaworks is notified before appsflyer in this method. A missing key already fails on
            // the read above, so neither plugin is reached.
            JSONObject jsonObject=new JSONObject(params);

            //igaworks firstTimeExperience
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);

            //appsflyer event
            ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer" , json.getString("eventName"), params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ResourcesComplete(JSONObject json)
    {
        try {

            ParamsContainer  params = new ParamsContainer();
            // Works exactly like AccountComple: same container, same igaworks-then-appsflyer
            // order.
            params.put("eventname",json.getString("eventName"));
            JSONObject jsonObject=new JSONObject(params);

            //igaworks firstTimeExperience
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);

            //appsflyer event
            ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer" , json.getString("eventName"), params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void PermissionsComplete(JSONObject json)
    {
        try {

            ParamsContainer  params = new ParamsContainer();
            // Works exactly like AccountComple: same container, same igaworks-then-appsflyer
            // order.
            params.put("eventname",json.getString("eventName"));
            JSONObject jsonObject=new JSONObject(params);

            //igaworks firstTimeExperience
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);

            //appsflyer event
            ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer" , json.getString("eventName"), params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void AgreeComplete(JSONObject json)
    {
        try {

            ParamsContainer  params = new ParamsContainer();
            // Works exactly like AccountComple: same container, same igaworks-then-appsflyer
            // order.
            params.put("eventname",json.getString("eventName"));
            JSONObject jsonObject=new JSONObject(params);

            //igaworks firstTimeExperience
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);

            //appsflyer event
            ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer" , json.getString("eventName"), params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void VipLevelUp(JSONObject json)
    {
        try {

            ParamsContainer  params = new ParamsContainer();
            // Works exactly like AccountComple: same container, same igaworks-then-appsflyer
            // order.
            params.put("eventname",json.getString("eventName"));
            JSONObject jsonObject=new JSONObject(params);

            //igaworks firstTimeExperience
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);

            //appsflyer event
            ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer" , json.getString("eventName"), params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void RoleLevelUp(JSONObject json)
    {

        try {
            //appsflyer
            ParamsContainer  params = new ParamsContainer();
            // The event name, "level" and "level_score" are all read before any plugin call, so
            // one missing key aborts the method before the appsflyer event is logged.
            params.put(ZenvovoAnalyticsEventKey.level_achieved, json.getString("eventName"));
            params.put(ZenvovoAnalyticsEventKey.level, json.getString("level"));
            params.put(ZenvovoAnalyticsEventKey.level_score, json.getString("level_score"));

            ZenvovoSDKAnalytics.getInstance().logEvent( "appsflyer" , "level_achieved", params );

            // igaworks receives only the event name, not the level values sent to appsflyer.
            ParamsContainer  params1 = new ParamsContainer();
            params1.put("eventname",json.getString("eventName"));
            JSONObject jsonObject=new JSONObject(params1);
            ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","firstTimeExperience",jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void RolelevelClear(JSONObject json)
    {


        try {
            // The container stays empty, so both plugins get the event name with no parameters.
            // Here igaworks is reached through logEvent rather than through firstTimeExperience.
            ParamsContainer  params = new ParamsContainer();

            ZenvovoSDKAnalytics.getInstance().logEvent( "igaworks" , json.getString("eventName"), params );
            ZenvovoSDKAnalytics.getInstance().logEvent( "appsflyer" , json.getString("eventName"), params );

        } catch ( JSONException e) {
            e.printStackTrace();
        }

    }

    public static void PurchaseSuccess(final JSONObject purchase_data)
    {
        try {
            final ParamsContainer params = new ParamsContainer();
            // isNull is true for an absent key or a JSON null, so the payload's own values are
            // used only when both content id and currency are present. For example, a payload with
            // purchase_content_id but a null currency takes the fallback branch. In the first
            // branch, purchase_revenue and purchase_content_type must also be present, or the read
            // throws.
            if(!purchase_data.isNull("purchase_content_id")&&!purchase_data.isNull("purchase_currency"))
            {
                // purchase_success and purchase_content_id carry the same content id.
                params.put(ZenvovoAnalyticsEventKey.purchase_success, purchase_data.getString("purchase_content_id"));
                params.put(ZenvovoAnalyticsEventKey.purchase_revenue, purchase_data.getString("purchase_revenue"));
                params.put(ZenvovoAnalyticsEventKey.purchase_content_type, purchase_data.getString("purchase_content_type"));
                params.put(ZenvovoAnalyticsEventKey.purchase_content_id, purchase_data.getString("purchase_content_id"));
                params.put(ZenvovoAnalyticsEventKey.purchase_currency, purchase_data.getString("purchase_currency"));

            }else{
                // fall back to the last stored payment data
                Log.e("s_last_pay_data","s_last_pay_data = null!");
                // These values come from static fields on UnityPlayerActivity, so they reflect
                // whatever was last assigned there.
                params.put(ZenvovoAnalyticsEventKey.purchase_success, UnityPlayerActivity.purchase_content_id);
                params.put(ZenvovoAnalyticsEventKey.purchase_revenue, UnityPlayerActivity.priceAmount);
                params.put(ZenvovoAnalyticsEventKey.purchase_content_type,UnityPlayerActivity.purchase_content_type);
                params.put(ZenvovoAnalyticsEventKey.purchase_content_id, UnityPlayerActivity.purchase_content_id);
                params.put(ZenvovoAnalyticsEventKey.purchase_currency, UnityPlayerActivity.purchase_currency);
            }

            // The order id is read from the payload in both branches. A missing purchase_order_id
            // therefore aborts the method before either event is logged.
            params.put(ZenvovoAnalyticsEventKey.purchase_order_id, purchase_data.getString("purchase_order_id"));

            // The same container, order id included, goes to igaworks and then appsflyer under the
            // event name purchase_success.
            ZenvovoSDKAnalytics.getInstance().logEvent("igaworks", "purchase_success", params );
            ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "purchase_success", params );
            
        } catch (JSONException  e) {
            e.printStackTrace();
        }
    }


    public static void IgaAcceptPush(JSONObject json)
    {
        try {
            final JSONObject param = new JSONObject();
            // The flag is true only when the read value is exactly the string "true"; any other
            // value such as "TRUE" or "1" gives false. A missing key throws, so enableIGAService
            // is not called.
            param.put("flag","true".equals(json.getString("flag")));
            ZenvovoSDKPush.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","enableIGAService", param );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void StartIgaPush(JSONObject jsonObject)
    {
        // The incoming JSONObject is not used. Push is started only from the success callback of
        // the advertising-ID lookup.
        UnityPlayerActivity.GetAdvertisingId(UnityPlayerActivity.thisClass, new IZenvovoCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ParamsContainer paramsContainer  = new ParamsContainer();
                // A null or empty ID leaves the container empty, so push still starts, but without
                // a senderId.
                if(s!=null&&s.length()>0)
                {
                    paramsContainer.put("senderId", s);
                }

                JSONObject jsonObject=new JSONObject(paramsContainer);
                ZenvovoSDKPush.getInstance().startPush(UnityPlayerActivity.thisClass,"igaworks",jsonObject);
            }

            @Override
            public void onError(ZenvovoException e) {
                // On failure, only a log line is written and push is not started.
                Log.i("Google ADID","Get Google ADID Faile");

            }
        });
    }
    public static void ShowIgaNotice(JSONObject json)
    {
        // The caller's JSON is forwarded unchanged as the showPopUp arguments.
        ZenvovoSDKPush.getInstance().callFunction(UnityPlayerActivity.thisClass,"igaworks","showPopUp", json );
    }
    
    public static void OpenForum(JSONObject json)
    {
        try {
            String strForum=json.getString("open_forum");
            // Only the exact, case-sensitive value "cafe" opens a forum, with an empty parameter
            // container; any other value does nothing. A missing "open_forum" key throws and is
            // printed.
            if(strForum.equals("cafe"))
            {
                final ParamsContainer parms = new ParamsContainer();
                ZenvovoSDKForum.getInstance().showForum(UnityPlayerActivity.thisClass,"cafe",parms);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void OpenServiceView(JSONObject json)
    {
        // The caller's JSON is passed as-is to the core proxy's showHelpdesk function rather than
        // to a plugin.
        ZenvovoGameSdkProxy.getInstance().callFunction(UnityPlayerActivity.thisClass,"showHelpdesk",json);
    }
}
