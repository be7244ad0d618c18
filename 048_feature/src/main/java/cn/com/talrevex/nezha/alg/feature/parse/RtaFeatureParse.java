/*
 * Flattens one user feature record into a map from the fixed keys f00001 to f00031 to string
 * values. Profile strings are copied as they are, counters go through DataUtil.Long2String, and
 * list fields are joined with commas by joinList. An exception during filling is logged and the
 * map filled so far is returned, so callers get a map instead of an exception.
 */
package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.vo.RtaFeatureDo;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtaFeatureParse {


    private static final Logger logger = LoggerFactory.getLogger(RtaFeatureParse.class);


    /**
     * Used as the initial HashMap capacity. With the default load factor of 0.75, 64 buckets hold
     * 48 entries before a resize, which is more than the 31 keys filled here.
     */
    public final static int F_MAX_SIZE = 64;

    public final static Integer[] HUABEI_REGION = new Integer[]{80, 11, 12, 13, 14, 15};
    public final static Integer[] DONGBEI_REGION = new Integer[]{81, 21, 22, 23};
    /**
     * 静态特征转化
     */
    public static Map<String, String> generateFeatureMapStatic(RtaFeatureDo cf) {
        Map<String, String> retMap = new HashMap<>(F_MAX_SIZE);
        try {
            // A null record yields an empty map, not null.
            if (cf != null) {
                retMap.put("f00001", cf.getGender());
                retMap.put("f00002", cf.getAge());
                retMap.put("f00003", cf.getMarital());
                retMap.put("f00004", cf.getIsp());

                // The unsuffixed group has four counters (f00005 to f00008). Each windowed group
                // below has five, starting with a request counter, so key numbers do not line up
                // across groups.
                retMap.put("f00005", DataUtil.Long2String(cf.getUserExpPv()));
                retMap.put("f00006", DataUtil.Long2String(cf.getUserActReqPv()));
                retMap.put("f00007", DataUtil.Long2String(cf.getUserAdvLaunchPv()));
                retMap.put("f00008", DataUtil.Long2String(cf.getUserAdvClkPv()));


                retMap.put("f00009", DataUtil.Long2String(cf.getUserReqPv1d()));
                retMap.put("f00010", DataUtil.Long2String(cf.getUserExpPv1d()));
                retMap.put("f00011", DataUtil.Long2String(cf.getUserActReqPv1d()));
                retMap.put("f00012", DataUtil.Long2String(cf.getUserAdvLaunchPv1d()));
                retMap.put("f00013", DataUtil.Long2String(cf.getUserAdvClkPv1d()));

                retMap.put("f00014", DataUtil.Long2String(cf.getUserReqPv7d()));
                retMap.put("f00015", DataUtil.Long2String(cf.getUserExpPv7d()));
                retMap.put("f00016", DataUtil.Long2String(cf.getUserActReqPv7d()));
                retMap.put("f00017", DataUtil.Long2String(cf.getUserAdvLaunchPv7d()));
                retMap.put("f00018", DataUtil.Long2String(cf.getUserAdvClkPv7d()));

                retMap.put("f00019", DataUtil.Long2String(cf.getUserReqPv14d()));
                retMap.put("f00020", DataUtil.Long2String(cf.getUserExpPv14d()));
                retMap.put("f00021", DataUtil.Long2String(cf.getUserActReqPv14d()));
                retMap.put("f00022", DataUtil.Long2String(cf.getUserAdvLaunchPv14d()));
                retMap.put("f00023", DataUtil.Long2String(cf.getUserAdvClkPv14d()));

                // A null list gives a null value for its key and filling goes on; an empty list
                // gives an empty string.
                retMap.put("f00024", joinList(cf.getUser_exp_list()));
                // Elements are not escaped. A value that contains a comma splits into extra items
                // for any consumer that splits on commas.
                retMap.put("f00025", joinList(cf.getUser_clk_list()));
                retMap.put("f00026", joinList(cf.getUser_act_req_list()));
                retMap.put("f00027", joinList(cf.getUser_act_join_list()));
                retMap.put("f00028", joinList(cf.getUser_adv_launch_list()));
                retMap.put("f00029", joinList(cf.getUser_adv_clk_list()));
                retMap.put("f00030", joinList(cf.getUser_adv_launch_trade_list()));
                retMap.put("f00031", joinList(cf.getUser_adv_clk_trade_list()));
            }
        } catch (Exception e) {
            // Keys put before the failure stay in the returned map, so a caller may receive only
            // part of the features.
            logger.error("RtaFeatureParse.generateFeatureMapStatic error:", e);
        }
        return retMap;
    }

    private static String joinList(Iterable<? extends CharSequence> list) {
        // For example, the list ["3","7"] becomes "3,7".
        return list == null ? null : String.join(",", list);
    }
}
