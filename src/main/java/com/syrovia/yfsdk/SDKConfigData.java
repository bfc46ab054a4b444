/*
 * Read-only lookup over the key/value config; getString returns null for any missing key.
 */
package com.syrovia.yfsdk;

import java.util.Map;

/**
 * YF SDK 的配置（assets 中的 yf_config.properties）
 */
public class SDKConfigData {
    private final Map<String, String> configs;

    public SDKConfigData(Map<String, String> configs) {
        // The map is stored, not copied, so later changes to it show through.
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
