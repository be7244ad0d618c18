/*
 * Static helpers for the compute jobs. They build Redis keys and HBase row keys from dimension
 * values, list recent time strings, parse JSON and URL parameters, read HBase Result rows into
 * nested maps, and sum per-column counts across row keys or time slots. getBigdataRedisKey takes
 * its dimension numbers from DimStatisticsIndexEnum, getMD5HbaseRowkey builds on getJoinStr, and
 * getBackendCntMap, which CommonService calls, filters keys with numberCheck. The only state is
 * the logger, but mergeRowKeyMap and putHbaseColumnData change the maps passed to them.
 */
package cn.com.talrevex.bigdata.common.biz.utils;

import cn.com.talrevex.bigdata.common.biz.entity.redis.KeyIndex;
import cn.com.talrevex.bigdata.common.biz.enums.DimStatisticsIndexEnum;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BigdataUtil {

    private static final Logger log = LoggerFactory.getLogger(BigdataUtil.class);

    /**
     * 是否全是数字
     */
    public static boolean numberCheck(String str) {
        // True only for a non-blank string made of the ASCII digits 0-9. "123" passes; "" fails
        // the blank check even though the pattern would accept it; "-1" and "1.5" fail the
        // pattern.
        return !StringUtils.isBlank(str) && str.matches("[0-9]*");
    }

    /**
     * 获取时间key的list
     */
    public static List<String> getTimeKeyList(String key, List<String> timeList) {
        // For example, key "D101_" with times ["t1","t2"] gives ["D101_t1","D101_t2"]; the
        // toString of the day, hour and minute key enums already supplies the "_".
        List<String> list = new ArrayList<String>();
        for (String time : timeList) {
            list.add(key + time);
        }
        return list;
    }

    /**
     * json格式转换
     * 
     * @param content
     * @return
     */
    public static JSONObject parseJson(Object content) {
        // A String is parsed with fastjson, a JSONObject is returned unchanged, and any other type
        // yields null.
        JSONObject jsonObj = null;
        if (content == null)
            return null;
        if (content instanceof String) {
            String str = (String) content;
            jsonObj = JSON.parseObject(str);
        } else if (content instanceof JSONObject)
            jsonObj = (JSONObject) content;
        return jsonObj;
    }

    /**
     * JSONObject返回String
     */
    public static String getString(JSONObject jsonObject, String property) {
        if (jsonObject == null)
            return null;
        String str = jsonObject.getString(property);
        if (StringUtils.isBlank(str))
            return null;
        // The literal text "null", in any letter case, is treated the same as a missing or blank
        // value.
        if ("null".equalsIgnoreCase(str))
            return null;
        return str;
    }

    /**
     * 获取hbase的rowkey
     */
    public static String getMD5HbaseRowkey(Object... obj) {
        String key = getJoinStr(obj);
        // The row key is the first four characters of MD5Util.computeMD5 over the joined key, then
        // "-", then the joined key. For example, ("a", 1) joins to "a_1" and becomes that
        // four-character head plus "-a_1". A blank join gives null.
        return StringUtils.isBlank(key) ? null : MD5Util.computeMD5(key).substring(0, 4) + "-" + key;
    }

    /**
     * 获取hbase的rowkey
     */
    public static String getJoinStr(Object... obj) {
        // Returning early here keeps deleteCharAt below from running on an empty builder.
        if (obj.length == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Object str : obj)
            sb.append(str).append("_");
        // Each element is followed by "_" and the last "_" is removed, so ("x", 2, null) gives
        // "x_2_null"; null elements print as "null".
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    /**
     * 合并字符串
     * 
     * @param str
     * @return
     */
    public static String getStr(String... str) {
        StringBuilder sb = new StringBuilder();
        for (String s : str)
            sb.append(s);
        return sb.toString();
    }

    /**
     * 合并rowkey的map
     * 
     * @param fromMap
     * @param toMap
     */
    @SuppressWarnings("rawtypes")
    public static void mergeRowKeyMap(Map<String, String> fromMap, Map<String, Map<String, Long>> toMap) {
        // Each fromMap value must be JSON object text whose values read as longs. Its columns are
        // added into toMap under the same row key, and toMap is changed in place.
        for (String rowkey : fromMap.keySet()) {
            JSONObject newJson = JSON.parseObject(fromMap.get(rowkey));
            // For a known row key, the columns are summed into the existing map; for a new row
            // key, they are copied into a fresh map. For example, toMap {r:{c:2}} merged with
            // fromMap {r:'{"c":3,"d":1}'} gives {r:{c:5,d:1}}.
            if (toMap.containsKey(rowkey)) {
                Map<String, Long> oldColumnMap = toMap.get(rowkey);
                mergeMap(newJson, oldColumnMap);
            } else {
                Map<String, Long> newColumnMap = new HashMap<>();
                Iterator it = newJson.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Long value = newJson.getLongValue(key);
                    newColumnMap.put(key, value);
                }
                toMap.put(rowkey, newColumnMap);
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private static void mergeMap(JSONObject newJson, Map<String, Long> oldColumnMap) {
        Iterator it = newJson.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Long value = newJson.getLongValue(key);
            if (oldColumnMap.containsKey(key)) {
                oldColumnMap.put(key, oldColumnMap.get(key) + value);
            } else {
                oldColumnMap.put(key, value);
            }
        }
    }

    /**
     * 在某一时间yyyymmdd上获取最近before天的日期集合 eg:20170916
     */
    public static List<String> getTimeList(String unit, String pattern, int before, Date curDate) {
        // Returns "before" time strings, newest first, each i units back from curDate for i from 0
        // to before-1. For example, unit "hour" with before 3 gives curDate, one hour earlier and
        // two hours earlier. A before of 0 or less gives an empty list.
        List<String> timeList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < before; i++) {
            // The calendar is reset to curDate on every pass, so each offset is measured from
            // curDate rather than added onto the previous one.
            c.setTime(curDate);
            if ("day".equals(unit)) {
                c.add(Calendar.DAY_OF_MONTH, -i);
            } else if ("hour".equals(unit)) {
                c.add(Calendar.HOUR_OF_DAY, -i);
            } else if ("minute".equals(unit)) {
                c.add(Calendar.MINUTE, -i);
            }
            // An unrecognised unit leaves the calendar at curDate, so the list then holds the same
            // time "before" times.
            timeList.add(DateFormatUtil.format(pattern, c.getTime()));
        }
        return timeList;
    }

    /**
     * 获取最近before天的日期集合 eg:20170916
     */
    public static List<String> getTimeList(String pattern, int before) {
        // Works like the method above but is anchored at the current time and picks the unit from
        // the pattern. Any pattern other than the three listed adds nothing and gives an empty
        // list.
        DateTime dt = new DateTime();
        List<String> timeList = new ArrayList<>();
        for (int i = 0; i < before; i++)
            if ("yyyyMMdd".equals(pattern)) {
                timeList.add(dt.plusDays(-i).toString(pattern));
            } else if ("yyyyMMddHH".equals(pattern)) {
                timeList.add(dt.plusHours(-i).toString(pattern));
            } else if ("yyyyMMddHHmm".equals(pattern)) {
                timeList.add(dt.plusMinutes(-i).toString(pattern));
            }
        return timeList;

    }

    /**
     * 获取从当前时间向前before的时间集合
     */
    public static String[] getTimeArray(int before, String pattern) {
        DateTime dateTime = new DateTime();
        String[] times = new String[before];
        for (int i = 1; i <= before; i++) {
            // Starts at i = 1, so the current minute is excluded: before 3 gives the times 1, 2
            // and 3 minutes back, with the oldest last. The step is always one minute, whatever
            // the pattern.
            times[i - 1] = dateTime.plusMinutes(-i).toString(pattern);
        }
        return times;
    }

    /**
     * 字段过滤
     * 
     * @param map
     * @param <T>
     * @return
     */
    public static <T> Map<String, Long> getBackendCntMap(Map<String, T> map) {
        Map<String, Long> rtMap = new HashMap<>();
        try {
            for (String key : map.keySet()) {
                if (BigdataUtil.numberCheck(key))
                    rtMap.put(key, Long.valueOf(map.get(key).toString()));
            }
        } catch (NumberFormatException e) {
            // The catch wraps the whole loop, so the first unparsable value ends it. The entries
            // collected before that value are returned, and keys later in iteration order are
            // lost.
            log.error("get backend data error", e);
        }
        return rtMap;
    }

    /**
     * 除法
     * 
     * @param number1
     * @param number2
     * @param scale 保留几位小数
     * @param <T>
     * @return
     */
    public static  <T extends Number> String division(T number1, T number2, int scale) {
        // Returns number1 / number2 as a plain string. A null argument, a zero divisor or any
        // exception gives "0".
        String rtString = "0";
        try {
            if (number1 != null && number2 != null) {
                double large = number2.doubleValue();
                double small = number1.doubleValue();
                // The quotient is computed as a double and rounded with mode 4
                // (BigDecimal.ROUND_HALF_UP) to "scale" places, then trailing zeros are dropped.
                // So division(1, 3, 2) gives "0.33", and division(10, 4, 3) gives 2.500, which
                // becomes "2.5".
                if (large != 0)
                    rtString = new BigDecimal(small / large).setScale(scale, 4).stripTrailingZeros().toPlainString();
            }
        } catch (Exception e) {
            log.error("division error", e);
        }
        return rtString;
    }

    /**
     * eg:GetRedisKeyUDF('d_l', 'advert',advert_id,'package',trade_id);
     * 
     * @param prefix
     * @param obj
     * @return
     */
    @SuppressWarnings("unused")
    public static String getBigdataRedisKey(String prefix, String postfix, Object... obj) {
        // The arguments after postfix are dimension and value pairs. A blank prefix, no pairs, or
        // an odd count each log an error and return null.
        if (StringUtils.isAnyBlank(prefix)) {
            log.error("GetRedisKeyUDF prefix is null");
            return null;
        }
        if (obj == null || obj.length == 0) {
            log.error("GetRedisKeyUDF eval, please set dim and value");
            return null;
        }
        if ((obj.length % 2) != 0) {
            log.error("GetRedisKeyUDF eval, array.length % 2 != 0");
            return null;
        }
        List<KeyIndex> indexList = new ArrayList<>();
        for (int i = 0; i < obj.length; i = i + 2) {
            String k = null;
            String v = null;
            if (obj[i] != null)
                k = obj[i].toString();
            if (obj[i + 1] != null)
                v = obj[i + 1].toString();
            // A null or blank dimension or value returns null without logging.
            if (StringUtils.isAnyBlank(k, v))
                return null;
            // The dimension must be a key of DimStatisticsIndexEnum; an unknown name is logged and
            // yields null.
            Integer index = DimStatisticsIndexEnum.INSTANCE.getDimIndex(k);
            if (index == null) {
                log.error("key = {} is error, please check it.", k);
                return null;
            }
            KeyIndex keyIn = new KeyIndex(k, v, index);
            indexList.add(keyIn);
        }
        // Collections.sort uses KeyIndex's natural ordering; each KeyIndex carries the dimension's
        // number from DimStatisticsIndexEnum.
        Collections.sort(indexList);
        StringBuilder sb = new StringBuilder();
        // Only the values enter the key, not the dimension names: ("d_l", "x", "advert", 5) gives
        // "D_L_5_x". With a blank postfix the key keeps its trailing "_", as in "D_L_5_".
        sb.append(prefix.toUpperCase()).append("_");
        for (KeyIndex info : indexList) {
            sb.append(info.getValue()).append("_");
        }
        if(StringUtils.isNotBlank(postfix))
            sb.append(postfix);
        return sb.toString();
    }

    /**
     * 从hbase中获取String类型字段
     * 
     * @param result
     * @param cf
     * @param column
     * @return
     */
    public static String getHbaseDataToString(Result result, String cf, String column) {
        String s = "";
        // String.getBytes here encodes the family and column names with the platform default
        // charset. The method returns "" rather than null when result is null or lacks the column.
        if (result != null && result.containsColumn(cf.getBytes(), column.getBytes())) {
            s = Bytes.toString(result.getValue(cf.getBytes(), column.getBytes()));
        }
        return s;
    }

    /**
     * 字符串反转
     * @param str
     * @return
     */
    public static String reverse(String str){
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * 从Hbase查出来的数据中抽取数据
     * 
     * @param rowkeyColumn <rowkey:List<column>>
     * @param results 从hbase查出来的数据
     * @param cf column family
     * @return <dim, <column, value>>
     */
    public static Map<String, Map<String, String>> getHbaseStringDataMap(Map<String, List<String>> rowkeyColumn,
            Result[] results, String cf) {
        Map<String, Map<String, String>> dimMap = new HashMap<>();
        // An empty column spec or null results gives an empty map, not null.
        if (MapUtils.isEmpty(rowkeyColumn) || results == null)
            return dimMap;
        for (Result result : results) {
            if (result != null && !result.isEmpty()) {
                Map<String, String> columnMap = new HashMap<>();
                String rowKey = Bytes.toString(result.getRow());
                // The row key of each non-empty result must appear in rowkeyColumn, because its
                // column list is iterated directly. Only the listed columns are read, and
                // putHbaseColumnData leaves out empty values.
                List<String> columnList = rowkeyColumn.get(rowKey);
                for (String column : columnList) {
                    putHbaseColumnData(columnMap, column, getHbaseDataToString(result, cf, column));
                }
                dimMap.put(rowKey, columnMap);
            }
        }
        return dimMap;
    }

    /**
     * 向map中添加数据
     * 
     * @param columnMap
     * @param key
     * @param data
     */
    public static void putHbaseColumnData(Map<String, String> columnMap, String key, String data) {
        if (StringUtils.isNotBlank(data))
            columnMap.put(key, data);
    }

    /**
     * 解析url的value
     * @param url
     * @param key
     * @return
     */
    public static String parseUrlParam(String url, String key) {
        if (StringUtils.isNotBlank(url)) {
            String word = url;
            // Unless the string starts with the key, the key is matched with a leading "?" or "&"
            // so "id=" does not match inside "uid=". The key should include "=" for the returned
            // value to exclude it; the value runs to the next "&" or the end.
            if(!word.startsWith(key))
                key = (word.contains("?" + key) ? "?" : "&") + key;
            // Example: url "p?uid=1&id=2" with key "id=" does not start with the key and contains
            // no "?id=", so the key becomes "&id=", which is found, and "2" is returned.
            if (word.contains(key)) {
                word = word.substring(word.indexOf(key) + key.length());
                return word.substring(0, word.contains("&") ? word.indexOf("&") : word.length());
            }
        }
        return null;
    }

    /**
     * 从Hbase查出来的数据中抽取数据
     * 
     * @param rowkeyList
     * @param results
     * @return
     */
    public static Map<String, Map<String, Long>> getHbaseLongDataMap(List<String> rowkeyList, Result[] results) {
        // Results are matched to rowkeyList by position, so results needs at least
        // rowkeyList.size() entries. A null or empty rowkeyList returns null, not an empty map.
        if (rowkeyList != null && rowkeyList.size() > 0) {
            Map<String, Map<String, Long>> rowKeyMap = new HashMap<String, Map<String, Long>>();
            for (int i = 0; i < rowkeyList.size(); i++) {
                Map<String, Long> columnMap = new HashMap<String, Long>();
                String key = rowkeyList.get(i);
                Result result = results[i];
                if (result != null && !result.isEmpty()) {
                    Cell[] cells = result.rawCells();
                    for (Cell cell : cells) {
                        String qualifier = Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(),
                                cell.getQualifierLength());
                        // Bytes.toLong reads each cell value as an 8-byte big-endian long, so it
                        // only reads values stored in that form.
                        Long l = Bytes.toLong(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
                        columnMap.put(qualifier, l);
                    }
                    rowKeyMap.put(key, columnMap);
                }
            }
            // Row keys whose result is null or empty are left out of the returned map rather than
            // mapped to an empty map.
            return rowKeyMap;
        }
        return null;
    }

    /**
     * 从Hbase查出来的数据中抽取数据
     * 
     * @param rowkeyList
     * @param results
     * @return
     */
    public static Map<String, Map<String, String>> getHbaseStringDataMap(List<String> rowkeyList, Result[] results) {
        // Uses the same positional pairing and null return as getHbaseLongDataMap. Values are
        // decoded as strings and blank ones are skipped, so a row whose cells are all blank still
        // maps to an empty map.
        if (rowkeyList != null && rowkeyList.size() > 0) {
            Map<String, Map<String, String>> rowKeyMap = new HashMap<String, Map<String, String>>();
            for (int i = 0; i < rowkeyList.size(); i++) {
                Map<String, String> columnMap = new HashMap<String, String>();
                String key = rowkeyList.get(i);
                Result result = results[i];
                if (result != null && !result.isEmpty()) {
                    Cell[] cells = result.rawCells();
                    for (Cell cell : cells) {
                        String qualifier = Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(),
                                cell.getQualifierLength());
                        String s = Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
                        putHbaseColumnData(columnMap, qualifier, s);
                    }
                    rowKeyMap.put(key, columnMap);
                }
            }
            return rowKeyMap;
        }
        return null;
    }

    /**
     * 求平均数
     * 
     * @param list
     * @param smooth 平滑
     * @return
     */
    public static <T extends Number> Double avg(List<T> list, boolean smooth) {
        // Returns the mean of the non-null values; when smooth is set, zeros are ignored as well.
        // For example, [2, 0, 4, null] gives 6 / 3 = 2.0, or 6 / 2 = 3.0 when smooth. If nothing
        // is counted the result is 0.0.
        int valueNum = 0;
        double result = 0.00;
        for (Number number : list) {
            if (number == null)
                continue;
            double value = number.doubleValue();
            if (smooth) {
                if (value == 0.0)
                    continue;
            }
            ++valueNum;
            result += value;
        }
        return valueNum != 0 ? result / valueNum : 0.0;
    }

    /**
     * 返回单个时间维度的聚合结果
     */
    public static Map<String, Long> mergeData(List<String> timeList, Map<String, Map<String, String>> hbaseResultMap) {
        // Sums each column over all time slots: t1 {c:"2"} and t2 {c:"3", d:"1"} give {c:5, d:1}.
        // Every entry of timeList must be a key of hbaseResultMap, and every value must parse as a
        // long.
        Map<String, Long> resultMap = new HashMap<>();
        for (String time : timeList) {
            Map<String, String> resultValueMap = hbaseResultMap.get(time);
            for (String key : resultValueMap.keySet()) {
                resultMap.put(key,
                        resultMap.getOrDefault(key, 0L) + Long.valueOf(resultValueMap.get(key)));
            }
        }
        return resultMap;
    }

}
