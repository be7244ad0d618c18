/*
 * Holds one order-level statistics sample: bid context, per-event counts and fee fields. Callers
 * set the fields through the Lombok accessors, then call init(). init() clamps the counts to at
 * most 1 and copies the nine convert counts into convertCntArray. It then derives the ocpc and
 * reserve-fee flags and, for ocpc samples, unpacks the JSON bid parameters. Last, it computes
 * chargeFees2 and then chargeFees3, which depend on everything set before them.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;

import com.alibaba.fastjson.JSON;

import lombok.Data;

@Data
public class OrderStatSample {
    private String tagFirst;
    private String tagSecond;
    private String resourceId;
    private String time;
    private String orderId;
    private Long newTradeTagId;
    private Long appId;
    private Long slotId;
    private Long advertId;
    private Long packageId;
    private Double factor;
    private Double factor2;
    private Double deepFactor;
    private Long fee;
    private Long reserveFee;
    private Double preCtr;
    private Double preCvr;
    private Double ctr;
    private Double cvr;
    private String recomAdIds;
    private String chargeType;
    private Integer backendType;
    private Long oldConvertCost;
    private Long importantAppFee;
    private Integer depthCvrType;
    private Long deepFee;
    private String adBidPrintDoStr;
    /**
     * Counts are clamped by init() with Math.min against 1, so 5 becomes 1 and 0 stays 0, while a
     * negative value is kept unchanged.
     */
    private long expCnt;
    private long chargeCnt;
    private long chargeFees;
    private long convert0Cnt;
    private long convert1Cnt;
    private long convert2Cnt;
    private long convert3Cnt;
    private long convert4Cnt;
    private long convert5Cnt;
    private long convert6Cnt;
    private long convert7Cnt;
    private long convert8Cnt;
    /**
     * Slots 0 to 8 are filled from convert0Cnt to convert8Cnt by init(), and slot 9 stays 0.
     * backendType and depthCvrType are used as indexes here, so they must stay within 0 to 9.
     */
    private long[] convertCntArray = new long[10];
    private double[] cvrSumArray = new double[10];
    private long chargeFees2;
    private long chargeFees3;
    private boolean reserveFeeType;
    private boolean ocpcType;
    private Long reseted;
    Boolean isAutoTarget;
    Integer abTestId;
    Integer releaseTarget;
    Integer deepControlType;
    Integer bidControlType;
    boolean testData = false;
    boolean isDeepTest = false;
    boolean isFastTest = false;

    public void init() {
        // Clamping must happen before the array copy, so that the array holds the clamped values.
        this.expCnt = Math.min(this.expCnt, 1L);
        this.chargeCnt = Math.min(this.chargeCnt, 1L);
        this.convert0Cnt = Math.min(this.convert0Cnt, 1L);
        this.convert1Cnt = Math.min(this.convert1Cnt, 1L);
        this.convert2Cnt = Math.min(this.convert2Cnt, 1L);
        this.convert3Cnt = Math.min(this.convert3Cnt, 1L);
        this.convert4Cnt = Math.min(this.convert4Cnt, 1L);
        this.convert5Cnt = Math.min(this.convert5Cnt, 1L);
        this.convert6Cnt = Math.min(this.convert6Cnt, 1L);
        this.convert7Cnt = Math.min(this.convert7Cnt, 1L);
        this.convert8Cnt = Math.min(this.convert8Cnt, 1L);
        this.convertCntArray[0] = this.convert0Cnt;
        this.convertCntArray[1] = this.convert1Cnt;
        this.convertCntArray[2] = this.convert2Cnt;
        this.convertCntArray[3] = this.convert3Cnt;
        this.convertCntArray[4] = this.convert4Cnt;
        this.convertCntArray[5] = this.convert5Cnt;
        this.convertCntArray[6] = this.convert6Cnt;
        this.convertCntArray[7] = this.convert7Cnt;
        this.convertCntArray[8] = this.convert8Cnt;
        // ocpcType must be known before the JSON block and initChargeFees2, because both read it.
        this.ocpcType = this.initOcpcType();
        this.reserveFeeType = this.initReserveFeeType();

        // 重置情况
        if (ocpcType && adBidPrintDoStr != null && newTradeTagId != null) {
            // Parsing happens only for ocpc samples that have both a bid string and a trade tag.
            // advertId is then non-null too, since initOcpcType requires it, so the
            // advertId.equals calls below cannot throw.
            AdBidParamsDo adBidParamsDo = JSON.parseObject(adBidPrintDoStr, AdBidParamsDo.class);
            if (adBidParamsDo != null) {
                if (adBidParamsDo.getResetType() != null) {
                    // Adding 0L widens the reset type to the Long field.
                    reseted = 0L + adBidParamsDo.getResetType();
                }
                // Defaults to 1.0 when no CFactor is present; otherwise the CFactor is passed
                // through DataUtil.formatdouble with 6.
                factor2 = 1.0;
                if (adBidParamsDo.getCFactor() != null) {
                    factor2 = DataUtil.formatdouble(adBidParamsDo.getCFactor(), 6);
                }
                abTestId = adBidParamsDo.getAbTestId();
                isAutoTarget = adBidParamsDo.getIsAutoTarget();
                releaseTarget = adBidParamsDo.getReleaseTarget();
                bidControlType = adBidParamsDo.getBidControlType();
                if(adBidParamsDo.getBidControlType()!=null &&
                        adBidParamsDo.getBidControlType().equals(2)){ // 快速出价
                    isFastTest = true;

                    // Only marked as test data inside the fast-bid case and when abTestId is 2.
                    if(adBidParamsDo.getAbTestId()!=null && adBidParamsDo.getAbTestId().intValue()==2){
                        testData = true;
                    }
                }

                // 深度相关
                deepControlType = adBidParamsDo.getDeepControlType();
                depthCvrType = adBidParamsDo.getDeepCvrType();
                deepFee = adBidParamsDo.getDeepFee();
                deepFactor= adBidParamsDo.getDeepControlFactor();
                // For trade tag 9, any deep control type from the parameters is replaced by 1.
                if(deepControlType!=null && newTradeTagId.equals(9L)){
                    deepControlType = 1;
                }

                // Applies when a deep control type is present but no deep cvr type, so
                // depthCvrType starts as null here unless a rule below sets it.
                if(adBidParamsDo.getDeepControlType()!=null &&
                        adBidParamsDo.getDeepCvrType()==null){ // 深度出价
                    isDeepTest = true;

                    if(adBidParamsDo.getAbTestId()!=null && adBidParamsDo.getAbTestId().intValue()==2){
                        testData = true;
                    }

                    deepControlType = 1;

                    if(newTradeTagId.equals(9L)){
                        depthCvrType = 14;
                    }

                    if(advertId.equals(67210L)){
                        depthCvrType = 9;
                    }

                    if(advertId.equals(73208L)){
                        depthCvrType = 3;
                    }

                    if(advertId.equals(63533L)){
                        depthCvrType = 10;
                    }

                    // These tags override both fields to 3. The advertId checks that follow then
                    // move depthCvrType to 8 for the listed adverts.
                    if(newTradeTagId.equals(21L) || newTradeTagId.equals(15L)){
                        depthCvrType = 3;
                        deepControlType = 3;

                        if(advertId.equals(71525L)){
                            depthCvrType = 8;
                            deepControlType = 3;
                        } else if(advertId.equals(71589L)){
                            depthCvrType = 8;
                            deepControlType = 3;
                        } else if(advertId.equals(71934L)){
                            depthCvrType = 8;
                            deepControlType = 3;
                        } else if(advertId.equals(73064L)){
                            depthCvrType = 8;
                            deepControlType = 3;
                        } else if(advertId.equals(73422L)){
                            depthCvrType = 8;
                            deepControlType = 3;
                        }
                    }
                }

            }
        }

        // Must run last, because chargeFees3 reads the deep fields and chargeFees2 produced above.
        this.chargeFees2 = initChargeFees2();
        this.chargeFees3 = initChargeFees3(chargeFees2);
    }

    /**
     * Example: an ocpc sample with backendType 3, convertCntArray[3] = 1, importantAppFee 0 and
     * oldConvertCost 500 returns 500. A backend count of 0 returns 0. Non-ocpc samples return
     * chargeFees unchanged.
     */
    public long initChargeFees2() {
        long ret = 0L;
        if (this.ocpcType) {
            if (this.backendType != null && this.convertCntArray[this.backendType] > 0L) {
                // 有保留费用时优先使用
                if (this.importantAppFee != null && this.importantAppFee > 0L) {
                    ret = this.importantAppFee;
                } else if (this.oldConvertCost != null) {
                    ret = this.oldConvertCost;
                }
            }
        } else {
            ret = this.chargeFees;
        }
        return ret;
    }

    /**
     * Returns chargeFees2 unless deep status is on, in which case it returns deepFee or 0.
     * Example: deepControlType 3, depthCvrType 8, convertCntArray[8] = 1 and deepFee 200 give 200.
     * depthCvrType 14 gives 0.
     */
    public long initChargeFees3(long chargeFees2) {
        long ret = 0L;

        // Without a trade tag or a deep fee, the shallow fee is kept.
        if(newTradeTagId==null || deepFee==null){
            return chargeFees2;
        }

        boolean deepStatus = false;

        // A deep test only sets testData after init() has forced deepControlType to a non-null
        // value, so the intValue() call below has a value to read.
        if(isDeepTest && testData){
            deepStatus = true;
        }

        // 深度出价打开
        if(deepControlType!=null && depthCvrType!=null){ // 深度出价
            deepStatus = true;
        }

        if(deepStatus){
            // When deepControlType is 1, the check stops before depthCvrType.intValue(), so a null
            // depthCvrType is not read. Requiring depthCvrType below 9 keeps the index within the
            // filled slots 0 to 8.
            if((deepControlType.intValue()==2 || deepControlType.intValue()==3) &&
                    depthCvrType.intValue()<9){
                if (convertCntArray[depthCvrType] > 0L) {
                    ret = deepFee;
                }
            }

            return ret;
        }

        return chargeFees2;
    }

    public boolean initReserveFeeType() {
        boolean ret = false;

        // Example: fee 80 with reserveFee 100 gives true, fee 120 gives false, and a null in
        // either gives false.
        if (this.reserveFee != null && this.fee != null && this.fee <= this.reserveFee) {
            ret = true;
        }

        return ret;
    }

    public boolean initOcpcType() {
        boolean ret = false;

        // "2" is matched ignoring case, and both advertId and packageId must be present.
        if (this.advertId != null && this.packageId != null && this.chargeType != null && this.chargeType.equalsIgnoreCase("2")) {
            ret = true;
        }

        return ret;
    }
}
