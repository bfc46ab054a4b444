/*
 * Reports role events to YFSDK. setDatas picks one of three handlers by event type. Each handler
 * reads the same nine string fields from the ParamsContainer, logs them, and uploads five of them
 * in a RoleParams: role_id, role_name, serverno as the server id, server_name and role_level. The
 * handlers differ only in the data type they set: 1 for DATA_SERVER_ROLE_INFO, 2 for
 * DATA_CREATE_ROLE and 3 for DATA_ROLE_LEVELUP. Each handler also saves the container in the
 * static field and posts the upload to the activity's UI thread.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFSDK;

public class ZenvovoDataManagerImpl implements IZenvovoDataManager {
    private static ZenvovoDataManagerImpl instance;
    private String TAG = getClass().getSimpleName();
    /**
     * Container from the latest handled event, set by each of the three handlers. Being public and
     * static, it is shared process-wide and visible to other classes. It stays null until a
     * handled event arrives, and unhandled types leave it untouched.
     */
    public static ParamsContainer container;


    public ZenvovoDataManagerImpl() {
    }

    public static ZenvovoDataManagerImpl getInstance() {
        if (null == instance) {
            synchronized (ZenvovoDataManagerImpl.class) {
                if (null == instance) {
                    instance = new ZenvovoDataManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The == checks never throw, so a null type matches no branch and nothing happens. A null
     * container reaches its handler, where the first getString throws inside the try, so no upload
     * is made.
     */
    @Override
    public void setDatas(Activity mContext, ZenvovoDataTypes mZenvovoDataTypes, ParamsContainer mParamsContainer) {
        // Only these three types upload. Any other ZenvovoDataTypes value is ignored without a
        // log.
        if (ZenvovoDataTypes.DATA_CREATE_ROLE == mZenvovoDataTypes) {
            createRoleEvent(mContext, mParamsContainer);
        } else if (ZenvovoDataTypes.DATA_ROLE_LEVELUP == mZenvovoDataTypes) {
            roleLevelChageEvent(mContext, mParamsContainer);
        } else if (ZenvovoDataTypes.DATA_SERVER_ROLE_INFO == mZenvovoDataTypes) {
            enterGameEvent(mContext, mParamsContainer);
        }
    }

    //进入角色操作
    private void enterGameEvent(final Activity ctx, ParamsContainer mParamsContainer) {
        // Handles DATA_SERVER_ROLE_INFO. The container is saved before any read, so it is kept
        // even when a later read throws.
        container = mParamsContainer;
        Log.e(TAG, "进入日志上报-进入游戏enterGameEvent");
        try {
            // serverno is uploaded as the server id exactly as read here, as a string with no
            // conversion.
            String gameserverno = mParamsContainer.getString("serverno");
            Log.i(TAG, "serverno " + gameserverno);

            String gameservername = mParamsContainer.getString("server_name");
            Log.i(TAG, "server_name " + gameservername);
            /*
              角色Id
            */
            String rolid = mParamsContainer.getString("role_id");
            Log.i(TAG, "role_id " + rolid);
            /*
              角色等级
            */
            String role_level = mParamsContainer.getString("role_level");
            Log.i(TAG, "role_level " + role_level);
            /*
              角色创建时间
            */
            String role_creat_time = mParamsContainer.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + role_creat_time);
            /*
              角色Name
            */
            String rolename = mParamsContainer.getString("role_name");
            Log.i(TAG, "role_name " + rolename);
            /*
              角色升级时间
            */
            String role_upgrade_time = mParamsContainer.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + role_upgrade_time);
            /*
              角色VIP等级
            */
            String role_vip_level = mParamsContainer.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + role_vip_level);

            /*
              角色所属帮派
            */
            String role_gameunion_name = mParamsContainer.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);

            /*
              玩家游戏货币余额
            */
            String role_gamegold_balance = mParamsContainer.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_gamegold_balance);

            // Only five of the nine values read above go into RoleParams. role_creat_time,
            // role_upgrade_time, role_vip_level, role_gameunion_name and role_gamegold_balance
            // appear only in the log.
            final RoleParams roleParams = new RoleParams();
            roleParams.setRoleid(rolid);
            roleParams.setRoleName(rolename);
            roleParams.setServerId(gameserverno);
            roleParams.setServerName(gameservername);
            roleParams.setRoleLevel(role_level);

            // setDatas sends DATA_SERVER_ROLE_INFO here, and this handler sets type 1. The create
            // and level-change handlers build the same RoleParams and set 2 and 3.
            roleParams.setDataType(1);//角色数据类型

            // Called on the UI thread, runOnUiThread runs the upload at once, inside this try.
            // Called from another thread, it posts the upload, so an exception from gameDataUpload
            // is then raised outside this catch.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YFSDK.getInstance(ctx).gameDataUpload(ctx, 0, roleParams);
                }
            });
        } catch (Exception e) {
            // Catches failures while reading the container or building RoleParams; after one,
            // nothing is uploaded for this event.
            Log.e(TAG, e.getMessage());
        }
    }

    //创建角色操作
    private void createRoleEvent(final Activity ctx, ParamsContainer mParamsContainer) {
        // Handles DATA_CREATE_ROLE with the same reads and RoleParams fields as enterGameEvent;
        // here the log line comes before the container is saved.
        Log.e(TAG, "进入日志上报-创建角色createRoleEvent");
        container = mParamsContainer;
        try {
            String gameserverno = mParamsContainer.getString("serverno");
            Log.i(TAG, "serverno " + gameserverno);

            String gameservername = mParamsContainer.getString("server_name");
            Log.i(TAG, "server_name " + gameservername);
            /*
              角色Id
            */
            String rolid = mParamsContainer.getString("role_id");
            Log.i(TAG, "role_id " + rolid);
            /*
              角色等级
            */
            String role_level = mParamsContainer.getString("role_level");
            Log.i(TAG, "role_level " + role_level);
            /*
              角色创建时间
            */
            String role_creat_time = mParamsContainer.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + role_creat_time);
            /*
              角色Name
            */
            String rolename = mParamsContainer.getString("role_name");
            Log.i(TAG, "role_name " + rolename);
            /*
              角色升级时间
            */
            String role_upgrade_time = mParamsContainer.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + role_upgrade_time);
            /*
              角色VIP等级
            */
            String role_vip_level = mParamsContainer.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + role_vip_level);

            /*
              角色所属帮派
            */
            String role_gameunion_name = mParamsContainer.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);

            /*
              玩家游戏货币余额
            */
            String role_gamegold_balance = mParamsContainer.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_gamegold_balance);

            final RoleParams roleParams = new RoleParams();
            roleParams.setRoleid(rolid);
            roleParams.setRoleName(rolename);
            roleParams.setServerId(gameserverno);
            roleParams.setServerName(gameservername);
            roleParams.setRoleLevel(role_level);

            // Type 2 is the only field that differs from the enter-game upload.
            roleParams.setDataType(2);//角色数据类型
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YFSDK.getInstance(ctx).gameDataUpload(ctx, 0, roleParams);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    //角色等级变化操作
    private void roleLevelChageEvent(final Activity ctx, ParamsContainer mParamsContainer) {
        // Handles DATA_ROLE_LEVELUP. The role_level read below is the level uploaded, and
        // role_upgrade_time is only logged.
        Log.e(TAG, "进入日志上报-等级变化roleLevelChageEvent");
        container = mParamsContainer;
        try {
            String gameserverno = mParamsContainer.getString("serverno");
            Log.i(TAG, "serverno " + gameserverno);

            String gameservername = mParamsContainer.getString("server_name");
            Log.i(TAG, "server_name " + gameservername);
            /*
              角色Id
            */
            String rolid = mParamsContainer.getString("role_id");
            Log.i(TAG, "role_id " + rolid);
            /*
              角色等级
            */
            String role_level = mParamsContainer.getString("role_level");
            Log.i(TAG, "role_level " + role_level);
            /*
              角色创建时间
            */
            String role_creat_time = mParamsContainer.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + role_creat_time);
            /*
              角色Name
            */
            String rolename = mParamsContainer.getString("role_name");
            Log.i(TAG, "role_name " + rolename);
            /*
              角色升级时间
            */
            String role_upgrade_time = mParamsContainer.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + role_upgrade_time);
            /*
              角色VIP等级
            */
            String role_vip_level = mParamsContainer.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + role_vip_level);

            /*
              角色所属帮派
            */
            String role_gameunion_name = mParamsContainer.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);

            /*
              玩家游戏货币余额
            */
            String role_gamegold_balance = mParamsContainer.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_gamegold_balance);

            final RoleParams roleParams = new RoleParams();
            roleParams.setRoleid(rolid);
            roleParams.setRoleName(rolename);
            roleParams.setServerId(gameserverno);
            roleParams.setServerName(gameservername);
            roleParams.setRoleLevel(role_level);

            // Type 3; otherwise the RoleParams matches the other two handlers field for field.
            roleParams.setDataType(3);//角色数据类型
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YFSDK.getInstance(ctx).gameDataUpload(ctx, 0, roleParams);
                }
            });
        } catch (Exception e) {
            // As in the other handlers, an exception here means no upload for this level change.
            Log.e(TAG, e.getMessage());
        }
    }
}
