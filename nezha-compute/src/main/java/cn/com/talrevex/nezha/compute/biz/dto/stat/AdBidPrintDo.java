/*
 * Lombok @Data holder of bid values for printing; every field is boxed, so any may be null.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

@Data
public class AdBidPrintDo {
    //bidding版本
    Long factorType;
    //调价系数
    Double factor;
    //溢价
    Long reserveFee;
    Boolean reservePriceWhite;
    Long giveUpFee;
    Double giveUpRatio;
    Long projectFeeDiff;
    Long projectSPFactor;
    Long exploreFeeDiff;
    Long resetType;


}
