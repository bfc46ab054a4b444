/*
 * Loads a properties asset into a plain String map.
 */
package com.syrovia.yfsdk;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * assets 中的 properties 文件，读不到时为空Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> map = new HashMap<String, String>();
        // Reading through a UTF-8 Reader keeps non-Latin values intact; Properties.load on a raw
        // stream would read them as ISO-8859-1.
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetName), "UTF-8")) {
            Properties props = new Properties();
            props.load(reader);
            for (String name : props.stringPropertyNames()) {
                // Values are trimmed, so "key = abc  " stores "abc".
                map.put(name, props.getProperty(name).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
