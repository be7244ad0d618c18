/*
 * Flattens one request-context DTO into a string feature map keyed fac_0001 to fac_0023, using
 * putMap inherited from BaseParse. The keys come in groups: ad fields, traffic fields, user and
 * device fields, then location, age and gender. Two time features are taken from the server clock
 * at call time rather than from the request, so the same context parsed at different times gives
 * different maps.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.parse;

import cn.com.talrevex.nezha.alg.alg.adxhd.dto.AHContextFeatureDto;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/*
 * 对高清-dpp-algorithm上下文的特征转换
 * **/

public class AHContextFeatureParse extends BaseParse {


    /**
     * @param cf 上下文特征
     * @return 返回转换后的特征
     */
    public static Map<String,String> parse(AHContextFeatureDto cf) throws Exception{

        // An initial capacity of 32 gives a resize threshold of 24 at the default 0.75 load
        // factor, enough for the 23 keys written here without rehashing.
        Map<String,String> retMap =new HashMap<>(32);

        // An empty context returns an empty map rather than null, so callers can merge the result
        // without a null check.
        if (AssertUtil.isEmpty(cf)) {
            return retMap;
        }
        //广告信息
        putMap(retMap,"fac_0001",cf.getGroupId());
        putMap(retMap,"fac_0002",cf.getResourceId());
        putMap(retMap,"fac_0003",cf.getExtAppId());
        putMap(retMap,"fac_0004",cf.getExtSlotId());
        putMap(retMap,"fac_0005",cf.getTagId());

        //流量信息
        putMap(retMap,"fac_0006",cf.getAppPkgName());
        putMap(retMap,"fac_0007",cf.getSlotId());
        putMap(retMap,"fac_0008",cf.getFloor());

        //用户信息
        putMap(retMap,"fac_0009",cf.getUa());
        putMap(retMap,"fac_0010",cf.getIp());
        putMap(retMap,"fac_0011",cf.getOs());
        putMap(retMap,"fac_0012",cf.getOsVersion());
        putMap(retMap,"fac_0013",cf.getMake());
        putMap(retMap,"fac_0014",cf.getBrand());
        putMap(retMap,"fac_0015",cf.getModel());
        putMap(retMap,"fac_0016",cf.getCarrier());
        putMap(retMap,"fac_0017",cf.getConnectionType());

        //地理信息，年龄，性别，时间
        putMap(retMap,"fac_0018",cf.getCity());
        putMap(retMap,"fac_0019",cf.getProvince());
        putMap(retMap,"fac_0020",cf.getAge());
        putMap(retMap,"fac_0021",cf.getGender());
        // LocalDateTime.now() uses the JVM's default time zone. getHour is 0 to 23 and
        // getDayOfWeek().getValue() is 1 for Monday through 7 for Sunday, so a Wednesday at 14:30
        // passes 14 and 3 to Integer2String.
        LocalDateTime localDate = LocalDateTime.now();
        putMap(retMap,"fac_0022",DataUtil.Integer2String(localDate.getHour()));
        putMap(retMap,"fac_0023",DataUtil.Integer2String(localDate.getDayOfWeek().getValue()));

        return retMap;
    }

}
