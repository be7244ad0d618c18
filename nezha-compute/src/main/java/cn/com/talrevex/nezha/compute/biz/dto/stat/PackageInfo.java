/*
 * A Lombok @Data holder for one ad package's bid settings, keyed by trade tag, advert and package
 * ids. It generates accessors for every field, including the package-private test flags. print
 * builds a compact log line. The two static checks gate later use: valid needs basic fields, and
 * deepValid needs the deep-conversion fields.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import lombok.Data;

@Data
public class PackageInfo {
    private Long newTradeTagId;
    private Long advertId;
    private Long packageId;
    private Boolean ocpcType;
    private Long backendType;
    private Long oldConvertCost;
    private Long deepCvrType;
    private Long deepFee;
    private Long reseted;
    private String version;
    private String updateTime;
    private Boolean hasFactorReset;
    private Long releaseTarget;
    private Long deepControlType;
    private Integer bidControlType;

    Boolean isTest;

    Boolean isDeepTest;

    /**
     * The line leaves out ocpcType, version, updateTime, the reset and control fields and the test
     * flags; null fields show as "null".
     */
    public String print() {
        return "td=" + newTradeTagId + ",ad=" + advertId + ",pk=" + packageId + ",o_type=" + backendType + ",o_fee=" + oldConvertCost + ",d_type=" + deepCvrType + ",d_fee=" + deepFee;
    }

    /**
     * Returns true only for a non-null object whose advertId and ocpcType are both set; every
     * other field is ignored.
     */
    public static boolean valid(PackageInfo packageInfo) {
        boolean ret = false;
        if(packageInfo!=null){
            if(packageInfo.getAdvertId()!=null && packageInfo.getOcpcType()!=null){
                ret = true;
            }
        }
        return  ret;
    }

    /**
     * Returns false for null, or when AssertUtil.isAnyEmpty reports any of deepFee, deepCvrType,
     * oldConvertCost or backendType as empty; advertId and ocpcType are not checked here.
     */
    public static boolean deepValid(PackageInfo packageInfo) {
        boolean ret = true;
        if(packageInfo ==null){
            ret = false;
        }else if(AssertUtil.isAnyEmpty(packageInfo.deepFee,
                                        packageInfo.getDeepCvrType(),
                                        packageInfo.getOldConvertCost(),
                                        packageInfo.getBackendType())){
            ret = false;
        }
        return ret;
    }
}
