/*
 * Serializes any object to a JSON string with fastjson's default settings.
 */
package cn.com.talrevex.tool;

import com.alibaba.fastjson.JSON;

/**
 * JSON helpers.
 */
public final class JsonTool {

    private JsonTool() {
    }

    public static String objectToJson(Object object) {
        return JSON.toJSONString(object);
    }
}
