/*
 * Declares building a JSONObject, filling an object from one, and getShotName.
 */
package com.syrovia.sdk.channel_98wan.model;

import org.json.JSONObject;

/**
 * JsonParseInterface,  转化为Json对象或者初始化Json对象到类
 */
public  interface JsonParseInterface {
    public String getShotName();
    public JSONObject buildJson();
    public void parseJson(JSONObject obj);
}
