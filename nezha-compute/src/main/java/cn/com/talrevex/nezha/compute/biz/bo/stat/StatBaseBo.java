/*
 * Helpers that keep a PackageInfo up to date from order-stat samples. packageInfoUpdate builds a
 * version string from a sample's conversion and bid settings with getBaseKey. It copies the
 * sample's fields only when isSampleNewVersion finds that the version changed and the stored
 * update time is earlier. Some flags are applied apart from that version check. resetTimeValid and
 * isNewVersion are standalone time and version checks.
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import cn.com.talrevex.nezha.compute.biz.dto.stat.OrderStatSample;
import cn.com.talrevex.nezha.compute.biz.dto.stat.PackageInfo;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;

import org.apache.commons.lang3.StringUtils;

public class StatBaseBo {

    private static String seq = "_";

    /**
     * Joins the parts with "_", and a null part becomes an empty segment.
     */
    public static String getBaseKey(Long... subKey) {
        return StringUtils.join(subKey, seq);
    }

    /**
     * True only when getDiffMinutes between the given time and the current time falls in [-10, 0].
     * A null time is never valid.
     */
    public static boolean resetTimeValid(String time){
        if(time != null){
            String currentTime = DateUtil.getCurrentTime();
            int intervalMinutes = DateUtil.getDiffMinutes(time,currentTime, DateStyle.YYYY_MM_DD_HH_MM_SS);;
            if(intervalMinutes>=-10 && intervalMinutes<=0){
                return true;
            }
        }
        return false;
    }

    /**
     * Any null argument counts as a new version. Otherwise a change needs both different version
     * strings and time1 sorting before time2. String order matches time order only for fixed-width
     * timestamps such as yyyy-MM-dd HH:mm:ss.
     */
    public static boolean isNewVersion(String v1,String v2,String time1,String time2){
        if(v1==null || time1==null || v2==null || time2==null){
            return true;
        }
        if(!v1.equals(v2) && time1.compareTo(time2)<0){
            return true;
        }
        return false;
    }

    /**
     * Only the stored values v1 and time1 are null-checked. Once they are set, callers must pass a
     * non-null time2, because compareTo is then called on it.
     */
    public static boolean isSampleNewVersion(String v1,String v2,String time1,String time2){
        if(v1==null || time1==null){
            return true;
        }
        if(!v1.equals(v2) && time1.compareTo(time2)<0){
            return true;
        }
        return false;
    }

    public static void packageInfoUpdate(PackageInfo packageInfo,OrderStatSample sample){

        // Unboxes the numeric sample fields and widens them to Long, keeping null as null so that
        // getBaseKey leaves an empty segment.
        Long cvrType = sample.getBackendType()==null?null:(long)(0+sample.getBackendType());
        Long dCvrType = sample.getDepthCvrType()==null?null:(long)(0+sample.getDepthCvrType());
        Long releaseTarget = sample.getReleaseTarget()==null?null:(long)(0+sample.getReleaseTarget());
        Long deepControlType = sample.getDeepControlType()==null?null:(long)(0+sample.getDeepControlType());
        Long bidControlType = sample.getBidControlType()==null?null:(long)(0+sample.getBidControlType());

        // The test flag is only ever set to true here and never cleared.
        if(sample.isFastTest() || sample.isDeepTest()){
            packageInfo.setIsTest(true);
        }

        // The bid control type is copied whenever it is present, even when the version check below
        // rejects the sample.
        if(sample.getBidControlType() != null){
            packageInfo.setBidControlType(sample.getBidControlType());
        }

        // Values 1, 500, null, 0, 2 and 1 give "1_500__0_2_1". A change in any of the six parts
        // yields a different version.
        String version= getBaseKey(cvrType, sample.getOldConvertCost(), sample.getDeepFee(), releaseTarget, deepControlType, bidControlType);
        if(isSampleNewVersion(packageInfo.getVersion(),version,packageInfo.getUpdateTime(),sample.getTime())){
            packageInfo.setNewTradeTagId(sample.getNewTradeTagId());
            packageInfo.setAdvertId(sample.getAdvertId());
            packageInfo.setPackageId(sample.getPackageId());
            packageInfo.setOcpcType(sample.isOcpcType());
            packageInfo.setBackendType(cvrType);
            packageInfo.setOldConvertCost(sample.getOldConvertCost());
            packageInfo.setDeepCvrType(dCvrType);
            packageInfo.setDeepFee(sample.getDeepFee());
            packageInfo.setVersion(version);
            packageInfo.setReleaseTarget(releaseTarget);
            packageInfo.setDeepControlType(deepControlType);
            packageInfo.setUpdateTime(sample.getTime());
        }

        // A reset value of 2 marks the factor reset once, and only while hasFactorReset is unset.
        // It also moves updateTime forward, so later samples that are older than this time cannot
        // replace the version.
        if(sample.getReseted()!=null){
            packageInfo.setReseted(sample.getReseted());
            if(sample.getReseted() == 2 && packageInfo.getHasFactorReset()==null){
                packageInfo.setHasFactorReset(true);
                packageInfo.setUpdateTime(sample.getTime());
            }
        }
    }

    /**
     * Prints the reset-window check for three fixed timestamps. The output depends on the current
     * clock.
     */
    public static void main(String[] arge){

        System.out.println(resetTimeValid("2020-09-23 18:00:00"));
        System.out.println(resetTimeValid("2020-09-23 18:30:00"));
        System.out.println(resetTimeValid("2020-09-23 19:30:00"));
    }
}
