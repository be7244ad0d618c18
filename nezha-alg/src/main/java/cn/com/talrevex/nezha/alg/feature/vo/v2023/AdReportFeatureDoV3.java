/*
 * Holds one media ad-report sample and flattens it into maps keyed by fixed feature codes, with
 * each value set to the field's toString text. parseStatic covers app, slot, package, demographic
 * and device fields. parseDynamic covers location, a phone-number prefix and two integer fields.
 * Both write through putMap, which skips null fields, so a missing key means the field was unset.
 * Lombok @Data supplies the accessors used to fill the record before parsing.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2023;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.apache.commons.lang.StringUtils;

/**
 * @Description:  媒体
 */
@Data
public class AdReportFeatureDoV3 implements Serializable {

    private static final long serialVersionUID = 6695201251295150673L;

    /**
     * appId
     */
    private Long appId;
    /**
     * 广告位id
     */
    private Long slotId;
    /**
     * 应用包名
     */
    private String newAppPackage;

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * province name
     */
    private String provinceName;

    /**
     * city name
     */
    private String cityName;

    /**
     * district name
     */
    private String districtName;

    private Integer dcvrLevel;

    /**
     * 性别枚举
     */
    private String sex;

    /**
     * 年龄枚举
     */
    private String age;

    /**
     * 手机品牌枚举
     */
    private String brandName;

    /**
     * 手机型号短版枚举
     */
    private String phoneModel;

    /**
     * 手机型号价格枚举
     */
    private String phonePriceLevel;

    /**
     * 首次展示时间在当日的秒级时间戳
     */
    private Integer firstShowTime;

    private Integer extMaleAge40PlusTag;


    /**
     * 静态的特征
     *
     * @return 获取静态的特征
     */
    public Map<String, String> parseStatic() {
        // Each putMap adds an entry only for a non-null field; for example, appId 1001 becomes
        // "fca_002" -> "1001".
        Map<String, String> retMap = new HashMap<>(100);
        putMap(retMap, "fca_002", appId);
        putMap(retMap, "fca_003", slotId);
        putMap(retMap, "fca_008", newAppPackage);
        putMap(retMap, "fca_009", sex);
        putMap(retMap, "fca_010", age);
        putMap(retMap, "fca_011", brandName);
        putMap(retMap, "fca_012", phoneModel);
        putMap(retMap, "fca_013", phonePriceLevel);
        // The comment on firstShowTime describes it as a seconds value, and it is stored as plain
        // integer text; for example, 3600 becomes "3600".
        putMap(retMap, "fca_014", firstShowTime);
        return retMap;
    }

    /**
     * 动态的特征
     *
     * @return 获取动态的特征
     */
    public Map<String, String> parseDynamic() {
        Map<String, String> retMap = new HashMap<>(100);
        // 取前三位
        if (StringUtils.isNotBlank(phoneNum) && phoneNum.length() > 2) {
            putMap(retMap, "fac_030", phoneNum.substring(0, 3));
        }
        putMap(retMap, "fca_028", districtName);
        putMap(retMap, "fca_029", cityName);
        putMap(retMap, "fca_030", provinceName);
        // Integer fields are stored as their decimal text; for example, dcvrLevel 2 becomes "2".
        putMap(retMap, "fca_040", dcvrLevel);
        putMap(retMap, "fca_041", extMaleAge40PlusTag);

        return retMap;
    }

    /**
     * Being generic lets Long, Integer and String fields share one path. A null value is skipped
     * rather than stored as the text "null", while a non-null value replaces any entry already
     * under the key.
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        if (value != null) {
            map.put(key, value.toString());
        }
    }


}
