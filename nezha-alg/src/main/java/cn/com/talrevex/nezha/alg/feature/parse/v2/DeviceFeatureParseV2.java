/*
 * Builds a flat map of string model features for one device out of the per-table objects held in a
 * DmpFeatureDto. parse calls one private helper per table, and each helper returns its own small
 * map, which parse merges into a single result. Every helper writes values through putMap, which
 * drops null values and joins collections into comma-separated strings. Counts go through
 * MathUtil.log2p or BaseParse buckets, and keyed count maps are reduced with getTopN, getTopSum,
 * getTopNV2 or smoothed ratios from getMapRatioWithKey. The public three-argument overloads and
 * parseNewAppPackageDto compute features for a given advert or trade id and are not called by
 * parse.
 */
package cn.com.talrevex.nezha.alg.feature.parse.v2;

import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.DmpFeatureDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDeviceFeatureOffline14dDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDeviceFeatureOffline180dDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDeviceFeatureOffline30dDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDeviceFeatureOffline7dDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDeviceFeatureOnlineDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDeviceLabelDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDmpAdxResourceDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDmpAppPackageDiDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDmpSlotDiDto;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers and keeps no state between calls, so concurrent calls share nothing
 * except the logger.
 */
public class DeviceFeatureParseV2 extends BaseParse {
    private static final Logger logger = LoggerFactory.getLogger(DeviceFeatureParseV2.class);

    /**
     * 设置用户所有特征
     *
     * @param dmpFeatureDto
     * @param externalAdBlockId 外漏广告位id
     */
    public static Map<String, String> parse(DmpFeatureDto dmpFeatureDto, String externalAdBlockId) {
        // An initial capacity of 100 is set because the merged result collects the output of all
        // ten helpers.
        Map<String, String> retMap = new HashMap<String, String>(100);

        // A null input returns an empty, mutable map rather than null, so callers can always add
        // to or read from the result.
        if (dmpFeatureDto == null) {
            return retMap;
        }

        //标签类特征
        Map<String, String> labelDtoMap = parseTBDeviceLabelDiDto(dmpFeatureDto.getLabelDto());
        // Each helper writes keys that no other helper in this class writes, so the order of these
        // putAll calls does not change the result. A key added later to two helpers would be won
        // by the one merged last.
        retMap.putAll(labelDtoMap);

        //在线行为特征
        Map<String, String> featureOnlineDtoMap = parseTBDeviceFeatureOnlineDiDto(dmpFeatureDto.getFeatureOnlineDto());
        retMap.putAll(featureOnlineDtoMap);

        //离线近7日
        Map<String, String> featureOffline7dDtoMap = parseTBDeviceFeatureOffline7dDiDto(dmpFeatureDto.getFeatureOffline7dDto());
        retMap.putAll(featureOffline7dDtoMap);

        //离线近14日
        Map<String, String> featureOffline14dDtoMap = parseTBDeviceFeatureOffline14dDiDto(dmpFeatureDto.getFeatureOffline14dDto());
        retMap.putAll(featureOffline14dDtoMap);

        //离线近30日
        Map<String, String> featureOffline30dDtoMap = parseTBDeviceFeatureOffline30dDiDto(dmpFeatureDto.getFeatureOffline30dDto());
        retMap.putAll(featureOffline30dDtoMap);

        //离线近180日
        Map<String, String> featureOffline180dDtoMap = parseTBDeviceFeatureOffline180dDiDto(dmpFeatureDto.getFeatureOffline180dDto());
        retMap.putAll(featureOffline180dDtoMap);

        //离线近30日+180日
        Map<String, String> featureOfflineUnionDtoMap = parseTBDeviceFeatureOfflineUniondiDto(dmpFeatureDto.getFeatureOffline30dDto(), dmpFeatureDto.getFeatureOffline180dDto());
        // Reads the 30-day and 180-day objects a second time, because the combined ranking needs
        // both at once and cannot come from either single-table helper.
        retMap.putAll(featureOfflineUnionDtoMap);

        //redis adx流量特征
        Map<String, String> adxResourceDtoMap = parseTBDmpAdxResourceDiDto(dmpFeatureDto.getAdxResourceDto(), externalAdBlockId);
        retMap.putAll(adxResourceDtoMap);

        //deviceid在redis的slot曝光次数
        Map<String, String> slotDtoMap = parseTBDmpSlotDiDto(dmpFeatureDto.getSlotDto());
        retMap.putAll(slotDtoMap);

        //deviceid在redis的App包名的安装情况
        Map<String, String> appPackageDtoMap = parseAppPackageDto(dmpFeatureDto.getAppPackageDto());
        retMap.putAll(appPackageDtoMap);

        // Keys whose source value was null are absent from this map rather than mapped to a null
        // value.
        return retMap;
    }


    /**
     * TB_DEVICE_LABEL_DI
     * 用户画像特征，标签信息，直接解析
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDeviceLabelDiDto(TBDeviceLabelDiDto data) {
        // Each label value is copied as is, through its toString.
        Map<String, String> retMap = new HashMap<String, String>(10);

        if (data == null) {
            return retMap;
        }
        putMap(retMap, "fd_1001", data.getT1001());
        putMap(retMap, "fd_1002", data.getT1002());
        putMap(retMap, "fd_1003", data.getT1003());
        putMap(retMap, "fd_1004", data.getT1004());
        putMap(retMap, "fd_1005", data.getT1005());
        putMap(retMap, "fd_1006", data.getT1006());
        putMap(retMap, "fd_1007", data.getT1007());
        putMap(retMap, "fd_1008", data.getT1008());
        putMap(retMap, "fd_1010", data.getT1010());
        putMap(retMap, "fd_1011", data.getT1011());
        putMap(retMap, "fd_1012", data.getT1012());
        // fd_1013 takes T1012 when it is present and otherwise falls back to T1001. If both are
        // null, putMap leaves the key out.
        if (data.getT1012() == null) {
           putMap(retMap, "fd_1013",data.getT1001());
        } else {
            putMap(retMap, "fd_1013", data.getT1012());
        }

        // fd_1014 and fd_1015 always get a value when the label object exists: 1 when T1005 is
        // null, otherwise 2 or 3 depending on whether T1005 contains the given token.
        if (data.getT1005() == null) {
            putMap(retMap, "fd_1014", 1);
            putMap(retMap, "fd_1015", 1);
        } else {
            // The same T1005 value is tested separately for "1" and for "10", so it can produce 2
            // in both features.
            if (data.getT1005().contains("1")) {
                putMap(retMap, "fd_1014", 2);
            } else {
                putMap(retMap, "fd_1014", 3);
            }
            if (data.getT1005().contains("10")) {
                putMap(retMap, "fd_1015", 2);
            } else {
                putMap(retMap, "fd_1015", 3);
            }
        }

        return retMap;
    }

    /**
     * TB_DEVICE_FEATURE_ONLINE_DI
     * 用户画像特征，在线行为，点击分档
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDeviceFeatureOnlineDiDto(TBDeviceFeatureOnlineDiDto data) {
        Map<String, String> retMap = new HashMap<String, String>(10);

        if (data == null) {
            return retMap;
        }
        // Count fields are passed through MathUtil.log2p before storing, and the raw count is not
        // kept.
        putMap(retMap, "fd_1101", MathUtil.log2p(data.getT1101()));
        putMap(retMap, "fd_1102", MathUtil.log2p(data.getT1102()));
        putMap(retMap, "fd_1103", MathUtil.log2p(data.getT1103()));
        putMap(retMap, "fd_1104", MathUtil.log2p(data.getT1104()));
        putMap(retMap, "fd_1105", MathUtil.log2p(data.getT1105()));
        putMap(retMap, "fd_1106", MathUtil.log2p(data.getT1106()));
        putMap(retMap, "fd_1107", MathUtil.log2p(data.getT1107()));
        putMap(retMap, "fd_1108", MathUtil.log2p(data.getT1108()));

        // Time fields are stored unchanged, with no log or bucket transform.
        putMap(retMap, "fd_1109", data.getT1109()); //最后一次点击time stamp
        putMap(retMap, "fd_1110", data.getT1110()); //最后一次有效点击time stamp
        putMap(retMap, "fd_1111", data.getT1111()); //首次点击时间stamp
        putMap(retMap, "fd_1112", data.getT1112()); //首次有效点击时间stamp
        putMap(retMap, "fd_1113", data.getT1113()); //最后退出应用时间
        putMap(retMap, "fd_1114", data.getT1114()); //最后一次进入应用时间
        putMap(retMap, "fd_1115", data.getT1115()); //首次退出应用时间
        putMap(retMap, "fd_1116", data.getT1116()); //首次进入应用时间

        //最后五次点击距离现在的时间天数
        putMap(retMap, "fd_1117", getTopN(data.getT1117(), 5));
        //近一年有效点击时间戳
        putMap(retMap, "fd_1118", getTopN(data.getT1118(), 5));
        //账户名有效点击时间戳排名
        putMap(retMap, "fd_1120", getTopN(data.getT1120(), 5));

        //new 增加
        putMap(retMap, "fd_1105_01", MathUtil.log2p(data.getT1105())); //当天点击的唯一广告个数
        // The _01 keys repeat the log2p value of the same source field under a second feature
        // name, so fd_1105 and fd_1105_01 always hold the same string.
        putMap(retMap, "fd_1107_01", MathUtil.log2p(data.getT1107())); //当天点击的唯一行业个数
        putMap(retMap, "fd_1108_01", MathUtil.log2p(data.getT1108())); //当天总点击次数
        // BaseParse.bucket maps the raw daily count onto the dayClickRankBucket boundaries. The
        // count is not log-transformed first.
        putMap(retMap, "fd_1108_02", BaseParse.bucket(data.getT1108(), BaseParse.dayClickRankBucket)); //当天点击次数档
        putMap(retMap, "fd_1106_02", BaseParse.bucket(data.getT1106(), BaseParse.dayLaunchRankBucket)); //当天安装次数档
        // getTopSum with n = 99 adds up to the 99 largest values of the map. Nulls are skipped,
        // and an empty map gives 0 before log2p.
        putMap(retMap, "fd_1117_01", MathUtil.log2p(getTopSum(data.getT1117(), 99))); //近一年有效点击次数
        putMap(retMap, "fd_1118_01", MathUtil.log2p(getTopSum(data.getT1118(), 99))); //近一年总点击次数

        return retMap;
    }


    /**
     * TB_DEVICE_FEATURE_OFFLINE_7D_DI
     * 用户画像特征，近7日离线行为
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDeviceFeatureOffline7dDiDto(TBDeviceFeatureOffline7dDiDto data) {
        Map<String, String> retMap = new HashMap<String, String>(10);

        if (data == null) {
            return retMap;
        }

        // The 7-day fields follow the same log2p treatment as the online counts.
        putMap(retMap, "fd_1701", MathUtil.log2p(data.getT1701()));
        putMap(retMap, "fd_1702", MathUtil.log2p(data.getT1702()));
        putMap(retMap, "fd_1703", MathUtil.log2p(data.getT1703()));
        putMap(retMap, "fd_1704", MathUtil.log2p(data.getT1704()));
        putMap(retMap, "fd_1705", MathUtil.log2p(data.getT1705()));
        putMap(retMap, "fd_1706", MathUtil.log2p(data.getT1706()));
        putMap(retMap, "fd_1707", MathUtil.log2p(data.getT1707()));
        putMap(retMap, "fd_1708", MathUtil.log2p(data.getT1708()));

        //TODO 用户近7日app使用情况，按照使用情况分级
        putMap(retMap, "fd_1709", getTopN(data.getT1709(), 5));
        // getTopN keeps at most 5 keys, ordered by descending count, and putMap stores them as one
        // comma-joined string, for example "b,a".
        putMap(retMap, "fd_1710", getTopN(data.getT1710(), 5));


        putMap(retMap, "fd_1705_01", MathUtil.log2p(data.getT1705())); //该设备的转化广告个数
        putMap(retMap, "fd_1707_01", MathUtil.log2p(data.getT1707())); //该设备的转化行业个数
        putMap(retMap, "fd_1708_01", MathUtil.log2p(data.getT1708())); //该设备的总转化次数
        // For a map {a:3, b:4}, getTopSum returns 7, and log2p is applied to that total.
        putMap(retMap, "fd_1709_01", MathUtil.log2p(getTopSum(data.getT1709(), 99))); //近7天激活激励次数
        putMap(retMap, "fd_1710_01", MathUtil.log2p(getTopSum(data.getT1710(), 99))); //近7天激活积分次数
        // Unlike every other feature here, this key has no "fd_" prefix. It is stored raw.
        putMap(retMap, "T1714", data.getT1714());//用户第一次成功下载时间戳

        return retMap;
    }


    /**
     * TB_DEVICE_FEATURE_OFFLINE_14D_DI
     * 用户画像特征，近14日
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDeviceFeatureOffline14dDiDto(TBDeviceFeatureOffline14dDiDto data) {
        Map<String, String> retMap = new HashMap<String, String>(10);

        if (data == null) {
            return retMap;
        }

        // Same pattern as the 7-day helper, applied to the 14-day fields.
        putMap(retMap, "fd_1201", MathUtil.log2p(data.getT1201()));
        putMap(retMap, "fd_1202", MathUtil.log2p(data.getT1202()));
        putMap(retMap, "fd_1203", MathUtil.log2p(data.getT1203()));
        putMap(retMap, "fd_1204", MathUtil.log2p(data.getT1204()));
        putMap(retMap, "fd_1205", MathUtil.log2p(data.getT1205()));
        putMap(retMap, "fd_1206", MathUtil.log2p(data.getT1206()));
        putMap(retMap, "fd_1207", MathUtil.log2p(data.getT1207()));
        putMap(retMap, "fd_1208", MathUtil.log2p(data.getT1208()));

        //TODO 该设备近14天激励点击广告按照点击量排序 top5,这里总量也是top5，为了后续放全量所以用全写法
        putMap(retMap, "fd_1209", getTopN(data.getT1209(), 5));
        // Each of these top-5 lists is empty when its source map is empty. It is then written as
        // an empty joined value rather than skipped, because getTopN never returns null.
        putMap(retMap, "fd_1210", getTopN(data.getT1210(), 5));
        putMap(retMap, "fd_1212", getTopN(data.getT1212(), 5));
        putMap(retMap, "fd_1213", getTopN(data.getT1213(), 5));
        putMap(retMap, "fd_1214", getTopN(data.getT1214(), 5));
        putMap(retMap, "fd_1215", getTopN(data.getT1215(), 5));


        //new 增加
        putMap(retMap, "fd_1205_01", MathUtil.log2p(data.getT1205())); //该设备的转化广告个数
        putMap(retMap, "fd_1207_01", MathUtil.log2p(data.getT1207())); //该设备的转化行业个数
        putMap(retMap, "fd_1208_01", MathUtil.log2p(data.getT1208())); //该设备的总转化次数
        // The activation totals are sums over up to 99 entries of T1209 and T1210 before log2p.
        putMap(retMap, "fd_1209_01", MathUtil.log2p(getTopSum(data.getT1209(), 99))); //近14天激活激励次数
        putMap(retMap, "fd_1210_01", MathUtil.log2p(getTopSum(data.getT1210(), 99))); //近14天激活积分次数


        return retMap;
    }


    /**
     * TB_DEVICE_FEATURE_OFFLINE_30D_DI
     * 用户画像特征，近30日
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDeviceFeatureOffline30dDiDto(TBDeviceFeatureOffline30dDiDto data) {
        Map<String, String> retMap = new HashMap<String, String>(10);

        if (data == null) {
            return retMap;
        }
        // Same count and top-5 pattern as the 7-day and 14-day helpers, on the 30-day fields.
        putMap(retMap, "fd_1801", MathUtil.log2p(data.getT1801()));
        putMap(retMap, "fd_1802", MathUtil.log2p(data.getT1802()));
        putMap(retMap, "fd_1803", MathUtil.log2p(data.getT1803()));
        putMap(retMap, "fd_1804", MathUtil.log2p(data.getT1804()));
        putMap(retMap, "fd_1805", MathUtil.log2p(data.getT1805()));
        putMap(retMap, "fd_1806", MathUtil.log2p(data.getT1806()));
        putMap(retMap, "fd_1807", MathUtil.log2p(data.getT1807()));
        putMap(retMap, "fd_1808", MathUtil.log2p(data.getT1808()));

        //TODO 该设备近30天激励点击广告按照点击量排序 top5;这里总量也是top5，为了后续放全量所以用全写法
        putMap(retMap,"fd_1809",getTopN(data.getT1809(), 5));
        // T1809 and T1810 are ranked here, and are ranked again with a tag prefix by
        // parseTBDeviceFeatureOfflineUniondiDto.
        putMap(retMap,"fd_1810",getTopN(data.getT1810(), 5));

        putMap(retMap, "fd_1805_01", MathUtil.log2p(data.getT1805())); //该设备的转化广告个数
        putMap(retMap, "fd_1807_01", MathUtil.log2p(data.getT1807())); //该设备的转化行业个数
        putMap(retMap, "fd_1808_01", MathUtil.log2p(data.getT1808())); //该设备的总转化次数
        putMap(retMap, "fd_1809_01", MathUtil.log2p(getTopSum(data.getT1809(), 99))); //近30天激活激励次数
        putMap(retMap, "fd_1810_01", MathUtil.log2p(getTopSum(data.getT1810(), 99))); //近30天激活积分次数


        // These time fields and the page field are copied without transformation.
        putMap(retMap, "fd_1812", data.getT1812()); //首次查看时间
        putMap(retMap, "fd_1816", data.getT1816()); //首次激活时间

        putMap(retMap, "fd_1814", data.getT1814()); //最后一次弹出窗口浏览页面

        // Only these two of the extra 30-day fields are log-transformed.
        putMap(retMap, "fd_1813", MathUtil.log2p(data.getT1813())); //7天淘宝口碑浏览次数
        putMap(retMap, "fd_1817", MathUtil.log2p(data.getT1817())); //7天安装攻略查看次数

        //近30天最后触发时间
        putMap(retMap, "fd_1815", data.getT1815());

        // T1818 and T1821 are copied through toString. Whatever aggregation their values need has
        // already been done upstream.
        putMap(retMap, "fd_1818", data.getT1818()); //查看同一行业下不同广告次数 top5
        putMap(retMap, "fd_1821", data.getT1821()); //当天触发行业个数

        return retMap;
    }

    /**
     * TB_DEVICE_FEATURE_OFFLINE_180D_DI
     * 用户画像特征，近180日离线行为特征
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDeviceFeatureOffline180dDiDto(TBDeviceFeatureOffline180dDiDto data) {
        Map<String, String> retMap = new HashMap<String, String>(10);

        if (data == null) {
            return retMap;
        }

        // The 180-day helper follows the 30-day layout, with the 13xx field numbers.
        putMap(retMap, "fd_1301", MathUtil.log2p(data.getT1301()));
        putMap(retMap, "fd_1302", MathUtil.log2p(data.getT1302()));
        putMap(retMap, "fd_1303", MathUtil.log2p(data.getT1303()));
        putMap(retMap, "fd_1304", MathUtil.log2p(data.getT1304()));
        putMap(retMap, "fd_1305", MathUtil.log2p(data.getT1305()));
        putMap(retMap, "fd_1306", MathUtil.log2p(data.getT1306()));
        putMap(retMap, "fd_1307", MathUtil.log2p(data.getT1307()));
        putMap(retMap, "fd_1308", MathUtil.log2p(data.getT1308()));

        //TODO 该设备近6个月激励按照点击量排序 top5
        putMap(retMap,"fd_1309",getTopN(data.getT1309(), 5));
        // T1309 and T1310 are also read by the union helper.
        putMap(retMap,"fd_1310",getTopN(data.getT1310(), 5));

        //new 增加
        putMap(retMap, "fd_1305_01", MathUtil.log2p(data.getT1305())); //喜欢的广告个数
        putMap(retMap, "fd_1307_01", MathUtil.log2p(data.getT1307())); //喜欢的行业个数
        putMap(retMap, "fd_1308_01", MathUtil.log2p(data.getT1308())); //该设备的总点击数
        // The raw T1308 click count is bucketed with clickRankBucket, while fd_1308_01 holds the
        // log2p form of the same count.
        putMap(retMap, "fd_1308_02", BaseParse.bucket(data.getT1308(), BaseParse.clickRankBucket)); //该设备的点击次数排名
        // This bucket uses the sum of only the 30 largest T1310 values, unlike fd_1310_01, which
        // sums up to 99.
        putMap(retMap, "fd_1310_02", BaseParse.bucket(getTopSum(data.getT1310(), 30), BaseParse.effectRankBucket)); //半年的有效激活数排名
        putMap(retMap, "fd_1309_01", MathUtil.log2p(getTopSum(data.getT1309(), 99))); //半年激励类数量
        putMap(retMap, "fd_1310_01", MathUtil.log2p(getTopSum(data.getT1310(), 99))); //半年非激励类数量

        return retMap;
    }

    /**
     * TB_DEVICE_FEATURE_OFFLINE_180D_UNION_DI_V2
     *
     * @param data30di
     * @param data180di
     * @return
     */
    public static Map<String, String> parseTBDeviceFeatureOfflineUniondiDto(TBDeviceFeatureOffline30dDiDto data30di, TBDeviceFeatureOffline180dDiDto data180di) {
        // Returns a map holding at most fd_1318. It is public and is also reached through parse.
        Map<String, String> retMap = new HashMap<String, String>(10);

        // Only when both inputs are null is nothing written. If just one is present, its tags are
        // still emitted.
        if (data30di == null && data180di == null) {
            return retMap;
        }

        // The four lists start empty, so a null table simply contributes nothing to the merge
        // below.
        List<String> tradeConvertList = new ArrayList<>();
        List<String> tradeconvert1List30di = new ArrayList<>();
        List<String> tradeconvert2List30di = new ArrayList<>();
        List<String> tradeconvert1List180di = new ArrayList<>();
        List<String> tradeconvert2List180di = new ArrayList<>();
        // getTopNV2 prefixes each key with the table and level tag and appends its 1-based rank.
        // For example, T1809 = {x:9, y:4} gives "30_1_x_1" and "30_1_y_2".
        if (data30di != null) {
            //行业一级激活标签转换率按照点击量排序 top5
            tradeconvert1List30di = getTopNV2(data30di.getT1809(), 5, "30_1_");

            //行业二级激活标签转换率按照点击量排序 top5
            tradeconvert2List30di = getTopNV2(data30di.getT1810(), 5, "30_2_");
        }

        // The 180-day lists use the "180_" tags, so equal ids from the two tables stay
        // distinguishable in the merged list.
        if (data180di != null) {
            //行业一级激活标签转换率按照点击量排序 top5
            tradeconvert1List180di = getTopNV2(data180di.getT1309(), 5, "180_1_");

            //行业二级激活标签转换率按照点击量排序 top5
            tradeconvert2List180di = getTopNV2(data180di.getT1310(), 5, "180_2_");
        }

        // The concatenation order is fixed: 30-day level 1, 30-day level 2, 180-day level 1,
        // 180-day level 2. It holds up to 20 entries, with duplicates kept.
        tradeConvertList.addAll(tradeconvert1List30di);
        tradeConvertList.addAll(tradeconvert2List30di);
        tradeConvertList.addAll(tradeconvert1List180di);
        tradeConvertList.addAll(tradeconvert2List180di);

        //30日与180日的一级、二级激活标签 top5 合并
        putMap(retMap, "fd_1318", tradeConvertList);

        return retMap;
    }


    /**
     * TB_DMP_ADX_RESOURCE_DI
     * 特征曝光，点击，转化
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDmpAdxResourceDiDto(TBDmpAdxResourceDiDto data, String externalAdBlockId) {
        // All three features are ratios for the single externalAdBlockId key, computed from pairs
        // of per-id count maps.
        Map<String, String> retMap = new HashMap<String, String>(10);
        // A null id returns no features rather than looking up a null key.
        if (data == null || externalAdBlockId == null) {
            return retMap;
        }

        //fd_1402外漏id在deviceid中的点击转换率
        putMap(retMap, "fd_1401_02", getMapRatioWithKey(data.getT1401(), data.getT1402(), 100, 0.05, externalAdBlockId));
        //fd_1403外漏id在deviceid中的固定转化次数转换率
        putMap(retMap, "fd_1402_03", getMapRatioWithKey(data.getT1402(), data.getT1403(), 100, 0.05, externalAdBlockId));
        //fd_1404外漏id在deviceid中的预期转化率
        putMap(retMap, "fd_1402_04", getMapRatioWithKey(data.getT1402(), data.getT1404(), 1000, 0.0015, externalAdBlockId));

        // A ratio that came back null, because one of its maps was empty, leaves its key out. A
        // count of 50 or less gives 0.0, which is stored.
        return retMap;
    }


    /**
     * TB_DMP_SLOT_DI
     * 特征曝光，点击，转化 + 二者间的转化率
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseTBDmpSlotDiDto(TBDmpSlotDiDto data) {
        // This variant keeps only the single top id for each of the eight count maps and computes
        // no ratios.
        Map<String, String> retMap = new HashMap<String, String>(10);
        if (data == null) {
            return retMap;
        }


        //TODO 应该按照广告主分类，得到该广告主在广告上的top5，但是要在广告填充的时候才知道是哪个广告主的广告,然后需要重写传入数据的结构,那么这些最终
        //TODO 就不放在GBRT feature map中，应该放在填充结果当中，考虑空间，耗时，该重写需要在广告选择阶段进行
        //TODO 该设备所有类型广告top1广告曝光 to 广告ID
        putMap(retMap, "fd_1501", getTopN(data.getT1501(), 1));
        //TODO 该设备所有类型广告top1广告点击 to 广告ID
        putMap(retMap, "fd_1502", getTopN(data.getT1502(), 1));
        //TODO 该设备所有类型广告top1广告固定转化 to 广告ID
        putMap(retMap, "fd_1503", getTopN(data.getT1503(), 1));
        //TODO 该设备所有类型广告top1广告预估转化 to 广告ID
        putMap(retMap, "fd_1504", getTopN(data.getT1504(), 1));
        //TODO 该设备所有类型广告top1行业曝光 to 行业ID
        putMap(retMap, "fd_1505", getTopN(data.getT1505(), 1));
        //TODO 该设备所有类型广告top1行业点击 to 行业ID
        putMap(retMap, "fd_1506", getTopN(data.getT1506(), 1));
        //TODO 该设备所有类型广告top1行业固定转化 to 行业ID
        putMap(retMap, "fd_1507", getTopN(data.getT1507(), 1));
        //TODO 该设备所有类型广告top1行业预估转化 to 行业ID
        putMap(retMap, "fd_1508", getTopN(data.getT1508(), 1));

        // Each key holds one id, or an empty joined value when its map is empty.
        return retMap;
    }


    /**
     * TB_DMP_SLOT_DI
     * 特征曝光，点击，转化 + 二者间的转化率
     *
     * @param data
     * @return
     */
    public static Map<String, String> parseTBDmpSlotDiDto(TBDmpSlotDiDto data, String advertId, String tradeId) {
        // Adds the top-5 ids for each map, plus six smoothed ratios for advertId or tradeId. For
        // example, T1501 = 200 and T1502 = 40 for the advert give (40 + 100 * 0.5) / (200 + 100) =
        // 0.3 for fd_1501_02.
        Map<String, String> retMap = new HashMap<String, String>(10);
        if (data == null) {
            return retMap;
        }


        //TODO 应该按照广告主分类，得到该广告主在广告上的top5，但是要在广告填充的时候才知道是哪个广告主的广告,然后需要重写传入数据的结构,那么这些最终
        //TODO 就不放在GBRT feature map中，应该放在填充结果当中，考虑空间，耗时，该重写需要在广告选择阶段进行
        //TODO 该设备所有类型广告top5广告曝光 to 广告ID
        putMap(retMap, "fd_1501", getTopN(data.getT1501(), 5));
        //TODO 该设备所有类型广告top5广告点击 to 广告ID
        putMap(retMap, "fd_1502", getTopN(data.getT1502(), 5));
        //TODO 该设备所有类型广告top5广告固定转化 to 广告ID
        putMap(retMap, "fd_1503", getTopN(data.getT1503(), 5));
        //TODO 该设备所有类型广告top5广告预估转化 to 广告ID
        putMap(retMap, "fd_1504", getTopN(data.getT1504(), 5));
        //TODO 该设备所有类型广告top5行业曝光 to 行业ID
        putMap(retMap, "fd_1505", getTopN(data.getT1505(), 5));
        //TODO 该设备所有类型广告top5行业点击 to 行业ID
        putMap(retMap, "fd_1506", getTopN(data.getT1506(), 5));
        //TODO 该设备所有类型广告top5行业固定转化 to 行业ID
        putMap(retMap, "fd_1507", getTopN(data.getT1507(), 5));
        //TODO 该设备所有类型广告top5行业预估转化 to 行业ID
        putMap(retMap, "fd_1508", getTopN(data.getT1508(), 5));

        //fd_1501deviceid在广告id中的点击转换率
        putMap(retMap, "fd_1501_02", getMapRatioWithKey(data.getT1501(), data.getT1502(), 100, 0.5, advertId));
        //fd_1502deviceid在广告id中的固定转化次数转换率
        putMap(retMap, "fd_1502_03", getMapRatioWithKey(data.getT1502(), data.getT1503(), 100, 0.03, advertId));
        //fd_1502deviceid在广告id中的预期转化率
        putMap(retMap, "fd_1502_04", getMapRatioWithKey(data.getT1502(), data.getT1504(), 100, 0.03, advertId));

        //fd_1505 deviceid在一级标签的点击转化率
        putMap(retMap, "fd_1505_06", getMapRatioWithKey(data.getT1505(), data.getT1506(), 100, 0.5, tradeId));
        //fd_1506deviceid在一级标签的固定转化次数转换率
        putMap(retMap, "fd_1506_07", getMapRatioWithKey(data.getT1506(), data.getT1507(), 100, 0.03, tradeId));
        //fd_1506deviceid在一级标签的预期转化率
        putMap(retMap, "fd_1506_08", getMapRatioWithKey(data.getT1506(), data.getT1508(), 100, 0.03, tradeId));

        return retMap;
    }


    /**
     * TB_DMP_APP_PACKAGE_DI
     * 该设备App包名安装情况 todo remove
     * TODO 上线删除，补充混淆信息
     *
     * @param data
     * @return
     */
    private static Map<String, String> parseAppPackageDto(TBDmpAppPackageDiDto data) {
        // A null input and a non-null input both yield an empty map here.
        Map<String, String> retMap = new HashMap<String, String>(10);
        if (data == null) {
            return retMap;
        }

        return retMap;
    }

    /**
     * TB_DMP_APP_PACKAGE_DI
     * 该设备App包名安装情况
     * TODO 上线删除，补充混淆信息
     *
     * @param data
     * @return
     */
    public static Map<String, String> parseAppPackageDto(TBDmpAppPackageDiDto data, String tradeId) {
        // Each ratio uses the same tradeId key in both maps. A count of 50 or less in the first
        // map gives 0.0, and an empty map gives no entry.
        Map<String, String> retMap = new HashMap<String, String>(10);
        if (data == null) {
            return retMap;
        }
        //fd_1601 一级标签在deviceid中的点击转换率
        putMap(retMap, "fd_1601_02", getMapRatioWithKey(data.getT1601(), data.getT1602(), 100, 0.5, tradeId));
        //fd_1602 一级标签在deviceid中的固定转化次数转换率
        putMap(retMap, "fd_1602_03", getMapRatioWithKey(data.getT1602(), data.getT1603(), 100, 0.1, tradeId));
        //fd_1602 一级标签在deviceid中的预期转化率
        putMap(retMap, "fd_1602_04", getMapRatioWithKey(data.getT1602(), data.getT1604(), 100, 0.01, tradeId));

        return retMap;
    }

    /**
     * 新特征，TB_DMP_APP_PACKAGE_DI
     *
     * @param data
     * @param tradeId
     * @return
     */
    public static Map<String, String> parseNewAppPackageDto(TBDmpAppPackageDiDto data, String tradeId) {
        // Same computations as the two-argument parseAppPackageDto, but written under keys ending
        // in "_1", so both sets can coexist in one feature map.
        Map<String, String> retMap = new HashMap<String, String>(10);
        if (data == null) {
            return retMap;
        }
        //fd_1601 一级标签在deviceid中的点击转换率
        putMap(retMap, "fd_1601_02_1", getMapRatioWithKey(data.getT1601(), data.getT1602(), 100, 0.5, tradeId));
        //fd_1602 一级标签在deviceid中的固定转化次数转换率
        putMap(retMap, "fd_1602_03_1", getMapRatioWithKey(data.getT1602(), data.getT1603(), 100, 0.1, tradeId));
        //fd_1602 一级标签在deviceid中的预期转化率
        putMap(retMap, "fd_1602_04_1", getMapRatioWithKey(data.getT1602(), data.getT1604(), 100, 0.01, tradeId));

        return retMap;
    }

    /**
     * putMap 方法统一，防止map 的value 为null
     *
     * @param map
     * @param key
     * @param value
     * @param <T>
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        // This generic overload handles scalars through toString. Sets, maps and lists resolve at
        // compile time to the more specific overloads below.
        if (value != null) {
            map.put(key, value.toString());
        }
    }

    /**
     * The set is copied into a list only so String.join can be used. Element order follows the
     * set's own iteration order.
     */
    public static <T> void putMap(Map<String, String> map, String key, Set<String> value) {
        if (value != null) {
            List<String> list = new ArrayList<>();
            list.addAll(value);
            map.put(key, String.join(",", list));
        }
    }

    /**
     * Only the keys are kept and comma-joined, and the values of the map are discarded.
     */
    public static <T> void putMap(Map<String, String> map, String key, Map<String, T> value) {
        if (value != null) {
            List<String> list = new ArrayList<>();
            list.addAll(value.keySet());
            map.put(key, String.join(",", list));
        }
    }

    /**
     * getTopN and getTopNV2 results land here, so an empty list is stored as an empty joined
     * value, not skipped.
     */
    public static <T> void putMap(Map<String, String> map, String key, List<String> value) {
        if (value != null) {
            map.put(key, String.join(",", value));
        }
    }

    /**
     * @param map1
     * @param map2
     * @param threshold 为了平滑
     * @param biasRatio 为了平滑
     * @return
     */
    public static Map<String, Double> getMapRatio(Map<String, Long> map1, Map<String, Long> map2, int threshold, double biasRatio) {

        // Computes a smoothed ratio for every key of map1, where map2 supplies the numerators.
        Map<String, Double> retMap = new HashMap<String, Double>();

        // If either map counts as empty to AssertUtil.isAnyEmpty, no key is produced.
        if (AssertUtil.isAnyEmpty(map1, map2)) {
            return retMap;
        }

        for (Map.Entry<String, Long> entry : map1.entrySet()) {
            String key = entry.getKey();
            Long value1 = entry.getValue();
            // Keys missing from map2 count as 0, so they still get a ratio, one that reflects only
            // the smoothing terms.
            Long value2 = map2.getOrDefault(key, 0L);
            Double ret = 0.0;

            // A null count in map1 yields 0.0 for that key rather than being skipped.
            if (value1 == null) {
                retMap.put(key, ret);
                continue;
            }

            // With no data the result equals biasRatio: value1 = 0 and value2 = 0 with threshold
            // 100 and bias 0.05 give 5 / 100 = 0.05. As value1 grows, the result approaches value2
            // / value1.
            ret = (value2 + threshold * biasRatio) / (value1 + threshold);
            // The unrounded double is passed to MathUtil.formatDouble with 7 before it is stored.
            ret = MathUtil.formatDouble(ret, 7);

            retMap.put(key, ret);
        }

        return retMap;

    }

    /**
     * 计算map 对应key 的比率
     *
     * @param map1
     * @param map2
     * @param threshold
     * @param biasRatio
     * @param key
     * @return
     */
    public static Double getMapRatioWithKey(Map<String, Long> map1, Map<String, Long> map2, int threshold, double biasRatio, String key) {

        // null signals "no data" to callers, and putMap then leaves the feature out.
        Double ret = null;
        // An empty map on either side returns null, even when the key is present in the other map.
        if (AssertUtil.isAnyEmpty(map1, map2)) {
            return ret;
        }

        // Only the one requested key is looked up, rather than computing every key as getMapRatio
        // does.
        Long value1 = map1.get(key);
        // A key missing from map2 counts as 0 successes.
        Long value2 = map2.getOrDefault(key, 0L);

        // The ratio is computed only when value1 exceeds 50. Example: value1 = 200 and value2 = 10
        // with threshold 100 and bias 0.05 give (10 + 5) / 300 = 0.05.
        if (value1 != null && value1 > 50L) {
            ret = (value2 + threshold * biasRatio) / (value1 + threshold);
            ret = MathUtil.formatDouble(ret, 7);
        } else {
            // A key that is absent, or whose count is 50 or less, gives 0.0, which unlike null is
            // stored as a feature.
            ret = 0.0;
        }

        return ret;
    }


    /**
     * Returns up to n keys of the map, largest value first. For example, {a:3, b:8, c:1} with n =
     * 2 gives [b, a]. An empty map gives an empty list.
     */
    public static List<String> getTopN(Map<String, Long> map, int n) {
        List<String> ret = new ArrayList<>();
        if (AssertUtil.isEmpty(map)) {
            return ret;
        }

        // The entries are copied into a list so they can be sorted without touching the source
        // map.
        List<Map.Entry<String, Long> > list = new ArrayList<>(map.entrySet());


        // The comparator orders entries by descending value, with null values after all non-null
        // ones.
        Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
            //降序排序
            @Override
            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                // Two entries holding the same Long reference, including two nulls, compare as
                // equal here.
                if (o1.getValue() == o2.getValue()) {
                    return 0;
                }  else {
                    //值为空的排在后面：o1为空返回1，o2为空返回-1
                    if (o1.getValue() == null) {
                        // Returning 1 when only o1 is null moves o1 behind o2, which is what keeps
                        // nulls at the tail.
                        return 1;
                    }
                    if (o2.getValue() == null) {
                        return -1;
                    }

                    // Values are compared through intValue, so ties keep their relative order
                    // because Collections.sort is stable.
                    return o2.getValue().intValue() - o1.getValue().intValue();
                }
            }
        });

        // Math.min guards against maps smaller than n. With n = 1, only the single largest key is
        // returned.
        for (int i = 0; i < Math.min(list.size(), n); i++) {
            Map.Entry<String, Long> e = list.get(i);
            ret.add(e.getKey());
        }

        return ret;
    }


    /**
     * Adds the values of the n largest entries, using the same descending sort as getTopN. An
     * empty map gives 0L.
     */
    public static Long getTopSum(Map<String, Long> map, int n) {
        Long ret = 0L;
        if (AssertUtil.isEmpty(map)) {
            return ret;
        }

        // The entries are copied so that sorting leaves the caller's map untouched.
        List<Map.Entry<String, Long> > list = new ArrayList<>(map.entrySet());


        // This comparator matches the one in getTopN, so the entries summed are the same ones
        // getTopN would list.
        Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
            //降序排序
            @Override
            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                if (o1.getValue() == o2.getValue()) {
                    return 0;
                }  else {
                    //值为空的排在后面：o1为空返回1，o2为空返回-1
                    if (o1.getValue() == null) {
                        return 1;
                    }
                    if (o2.getValue() == null) {
                        return -1;
                    }
                    return o2.getValue().intValue() - o1.getValue().intValue();
                }
            }
        });

        // With n = 99 every entry of a smaller map is summed. With n = 30, only the 30 largest are
        // summed.
        for (int i = 0; i < Math.min(list.size(), n); i++) {
            Map.Entry<String, Long> e = list.get(i);
            // Nulls sort last but can still fall within the first n entries, so they are skipped
            // instead of unboxed.
            if (e.getValue() != null) {
                ret += e.getValue();
            }
        }

        return ret;
    }

    /**
     * Works like getTopN, but each key is emitted as tag + key + "_" + rank so that lists from
     * several sources can be merged without clashing.
     */
    public static List<String> getTopNV2(Map<String, Long> mp, int n, String tag) {
        List<String> ret = new ArrayList<>();
        if (AssertUtil.isEmpty(mp)) {
            return ret;
        }

        // The sort works on a copy of the entry set, so the input map is not reordered.
        List<Map.Entry<String, Long> > list1 = new ArrayList<>(mp.entrySet());


        // Entries are ordered by descending value with nulls last, so rank 1 is the largest count.
        Collections.sort(list1, new Comparator<Map.Entry<String, Long>>() {
            //降序排序
            @Override
            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                if (o1.getValue() == o2.getValue()) {
                    return 0;
                }  else {
                    //值为空的排在后面：o1为空返回1，o2为空返回-1
                    if (o1.getValue() == null) {
                        return 1;
                    }
                    if (o2.getValue() == null) {
                        return -1;
                    }
                    return o2.getValue().intValue() - o1.getValue().intValue();
                }
            }
        });

        // At most n strings are produced. An empty or null-checked-empty map yields an empty list.
        for (int i = 0; i < Math.min(list1.size(), n); i++) {
            Map.Entry<String, Long> e = list1.get(i);
            // The rank is 1-based, so the first entry gets suffix "_1".
            Integer rank = i + 1;
            // Example: tag "180_2_", key "k", rank 3 gives "180_2_k_3".
            String st = tag + e.getKey() + "_" + rank.toString();
            ret.add(st);
        }

        return ret;
    }
}
