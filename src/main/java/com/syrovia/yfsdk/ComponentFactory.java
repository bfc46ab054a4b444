/*
 * Builds channel components by reflection from class names in the YF config. Each name is loaded
 * with Class.forName and constructed with the Activity that YFSDK.init stored. Every lookup goes
 * through YFSDK.getInstance(null), so YFSDK must already hold its loaded config and that Activity.
 * Any failure gives null rather than an exception.
 */
package com.syrovia.yfsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按配置中的类名创建渠道组件：1 游戏组件，2 支付组件；统计组件以逗号分隔
 */
class ComponentFactory {
    private static ComponentFactory instance;

    static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * Type 1 reads YF_GAME_COMPONENT; any other value reads YF_PAY_COMPONENT.
     */
    Object initMainComp(int type) {
        return create(YFSDK.getInstance(null).getSDKParams().getString(type == 1 ? "YF_GAME_COMPONENT" : "YF_PAY_COMPONENT"));
    }

    List<Object> initStatComps(int type) {
        List<Object> comps = new ArrayList<Object>();
        String names = YFSDK.getInstance(null).getSDKParams().getString("YF_STAT_COMPONENTS");
        if (names != null) {
            // For "a.Stat, b.Stat" the second piece " b.Stat" is trimmed before loading. Blank or
            // failing entries are dropped, so the list may be empty but is never null.
            for (String name : names.split(",")) {
                Object comp = create(name.trim());
                if (comp != null) {
                    comps.add(comp);
                }
            }
        }
        return comps;
    }

    private Object create(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            // The class needs a public constructor taking exactly one Activity; a missing class or
            // constructor ends in the catch.
            return Class.forName(className).getConstructor(Activity.class).newInstance(YFSDK.getInstance(null).getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
