package cn.com.talrevex.bigdata.common.biz.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DruidUtil {

    /**
     * 将list对象合并
     *
     * @param clazz
     * @param dimensions
     * @param objectList
     * @return
     */
    @SafeVarargs
    public static <T> List<T> mergeList(Class<T> clazz, String dimensions, List<T>... objectList) {
        // Objects from all lists are grouped by the values of the comma-separated dimension
        // fields, and each group is merged into one object.
        if (StringUtils.isBlank(dimensions))
            return null;
        String[] dims = StringUtils.split(dimensions, ",");
        // <key:对象json>
        Map<String, List<Object>> map = new HashMap<>();
        for (List<T> list : objectList) {
            setValue(dims, map, list);
        }
        List<T> rtList = new ArrayList<>();
        for (Map.Entry<String, List<Object>> entry : map.entrySet()) {
            Object[] values = entry.getValue().toArray();
            rtList.add(merge(clazz, values));
        }
        return rtList;
    }

    /**
     * 将多个同类型的对象合并
     *
     * @param clazz
     * @param args
     * @return
     */
    public static <T> T merge(Class<T> clazz, Object... args) {
        // Fields are merged in argument order through JSON, so the result has the union of
        // non-blank fields.
        JSONObject jsonObject = new JSONObject();
        for (Object arg : args) {
            mergeFields(arg, jsonObject);
        }
        return jsonObject.toJavaObject(clazz);
    }

    /**
     * 拼接key
     *
     * @param dims
     * @param jsonObject
     * @return
     */
    private static String getKey(String[] dims, JSONObject jsonObject) {
        StringBuilder sb = new StringBuilder();
        for (String dim : dims) {
            String value = jsonObject.getString(dim.trim());
            // A blank or missing dimension is keyed as "0", so it groups with objects whose value
            // is literally "0".
            value = StringUtils.isBlank(value) ? "0" : value;
            sb.append(value).append("-");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 将对象合并到jsonObject中
     *
     * @param arg
     * @param jsonObject
     */
    private static void mergeFields(Object arg, JSONObject jsonObject) {
        JSONObject tmpJson = JSON.parseObject(JSON.toJSONString(arg));
        Set<String> keys = tmpJson.keySet();
        for (String key : keys) {
            String value = tmpJson.getString(key);
            setValue(key, value, jsonObject);
        }
    }

    /**
     * 对象归类
     *
     * @param dims
     * @param map
     * @param list
     * @param <T>
     */
    private static <T> void setValue(String[] dims, Map<String, List<Object>> map, List<T> list) {
        for (Object obj : list) {
            String key = getKey(dims, JSON.parseObject(JSON.toJSONString(obj)));
            if (map.containsKey(key))
                map.get(key).add(obj);
            else {
                List<Object> mapValueList = new ArrayList<>();
                mapValueList.add(obj);
                map.put(key, mapValueList);
            }
        }
    }

    /**
     * 将key,value添加到jsonObject中
     *
     * @param key
     * @param value
     * @param jsonObject
     */
    private static void setValue(String key, String value, JSONObject jsonObject) {
        // Blank values never overwrite. An existing value is replaced only when the new one
        // differs and is not a numeric zero, so a later zero never wipes an earlier count.
        if (StringUtils.isBlank(value))
            return;
        if (!jsonObject.containsKey(key))
            jsonObject.put(key, value);
        else { //jsonObject 已经包含此key
            //判断新值是否为空 或者 传入的新值是否有效
            if (!jsonObject.getString(key).equalsIgnoreCase(value) && isNotNumericZero(value)) {
                jsonObject.put(key, value);
            }
        }
    }

    private static boolean isNotNumericZero(String value) {
        try {
            return Double.parseDouble(value) != 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

}
