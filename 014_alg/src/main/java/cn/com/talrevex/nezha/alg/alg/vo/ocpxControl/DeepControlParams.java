/*
 * Holds one ad's deep-conversion control settings. The static getDeepFactor combines these
 * settings with bid-time data from AdBidParamsDo and bounds from OcpxControlParams to produce
 * DeepControlFactors. It first picks the base or the time-limited factor. When all merge inputs
 * are present, it hands the work to DeepBidControl, using either its feedback or its normal
 * calculation. main is a runnable example that prints one result.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import cn.com.talrevex.nezha.alg.alg.advert.DeepBidControl;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.Optional;

public class DeepControlParams {
    private Double deepFactor;              // 深度转化调价系数
    private Double limitDeepFactor;         // 深度转化限时调价系数
    private Double confWeight;              // 统计dcvr置信度
    private Double preMergeWeight;          // 统计dcvr与预估dcvr融合权重
    private Double preMergeDiffU;           // 统计dcvr与预估dcvr融合差异上界
    private Double preMergeDiffL;           // 统计dcvr与预估dcvr融合差异下界
    private Long controlType;               // 控制策略
    private Double slotStatDcvr;            // 槽位深度转化率
    private Double pkStatDcvr;              // 包deep转化率
    private String updateTime;              // 调价系数最后更新时间
    /**
     * Defaults to 0. getDeepFactor reads its own strictCostSwitch parameter rather than this
     * field.
     */
    private Integer strictCostSwitch = 0;   //强制回传开关

    /**
     * A null-tolerant shortcut: it returns null when params is null, and the stored base factor
     * otherwise.
     */
    public static Double getDeepFactor(DeepControlParams params) {
        Double ret = null;
        if (params != null) {
            ret = params.getDeepFactor();
        }
        return ret;
    }

    /**
     * costParams and adBidParamsDo are dereferenced before any check, so both must be non-null.
     * The result is never null. When params or its base factor is null, an empty
     * DeepControlFactors with all fields null is returned.
     */
    public static DeepControlFactors getDeepFactor(OcpxControlParams costParams,
                                                   DeepControlParams params, AdBidParamsDo adBidParamsDo, Integer strictCostSwitch) {
        //获取限时标记
        Integer appLimitReleaseMark = adBidParamsDo.getAppLimitReleaseMark();

        Long deepFee = adBidParamsDo.getDeepFee();
        Long aFee = adBidParamsDo.getAFee();
        Double preDcvr = adBidParamsDo.getPreDcvr();
        // A missing test id becomes 1, which can never select the feedback branch.
        Integer abTestId = Optional.ofNullable(adBidParamsDo.getAbTestId()).orElse(1);
        // Both bounds fall back to 0.00 and 1.60 when unset, and only the feedback calculation
        // receives them.
        Double preDiscountUpperBound = Optional.ofNullable(costParams.getPreDiscountUpperBound()).orElse(0.00);
        Double extraRiseLowerBound = Optional.ofNullable(costParams.getExtraRiseLowerBound()).orElse(1.60);
        // A null switch becomes 0, so the later comparison with 1 cannot fail when it unboxes the
        // value.
        strictCostSwitch = Optional.ofNullable(strictCostSwitch).orElse(0);

        //初始化返回值
        DeepControlFactors retDto = new DeepControlFactors();

        Double ret = null;
        if (params != null && params.getDeepFactor() != null) {
            // 默认系数
            ret = params.getDeepFactor();
            //statDeepFactor和deepFactor相同
            Double statFactor = params.getDeepFactor();
            // The time-limited factor replaces the base factor only when the mark equals 1 and
            // that factor is set. In main, with mark 0, base 1.1 and limit 0.8, both values stay
            // 1.1; with mark 1 they would become 0.8.
            if (appLimitReleaseMark != null && appLimitReleaseMark.equals(1) && params.getLimitDeepFactor() != null) {
                // 限时系数
                ret = params.getLimitDeepFactor();
                //statDeepFactor和deepFactor相同
                statFactor = params.getLimitDeepFactor();
            }

            // These are set before the merge check, so they are the result whenever a merge input
            // is missing.
            retDto.setDeepFactor(ret);
            retDto.setStatDeepFactor(statFactor);

            // controlType, preMergeDiffU and preMergeDiffL only gate the check below; none of them
            // is passed to DeepBidControl.
            Long controlType = params.getControlType();
            Double confWeight = params.getConfWeight();
            Double preMergeWeight = params.getPreMergeWeight();
            Double preMergeDiffU = params.getPreMergeDiffU();
            Double preMergeDiffL = params.getPreMergeDiffL();
            // When all eight values pass AssertUtil.isAllNotEmpty, retDto is replaced as a whole
            // by DeepBidControl's result, and the factors set above are dropped.
            if (
                    AssertUtil.isAllNotEmpty(
                            confWeight, controlType, preDcvr, deepFee, aFee, preMergeWeight, preMergeDiffU, preMergeDiffL
                    )) {
                //A/B test
                if (abTestId == 2  && strictCostSwitch == 1) {
                    // Taken only when abTestId is 2 and the switch is 1. The chosen statFactor and
                    // both bounds are passed on.
                    retDto = DeepBidControl.calculateFeedback(deepFee, aFee, preDcvr, confWeight, preMergeWeight, statFactor, preDiscountUpperBound, extraRiseLowerBound);
                }else {
                    // The branch for every other combination, including a missing abTestId or
                    // switch. In main, abTestId is 2 but the switch is 0, so this branch runs.
                    retDto = DeepBidControl.calculateNormal(deepFee, aFee, preDcvr, confWeight, preMergeWeight, statFactor);
                }
            }
        }
        // The result is either the object filled above or the one from DeepBidControl.
        return retDto;
    }

    /**
     * Traced: mark 0 keeps statFactor at 1.1, and all eight gate values are present. With switch 0
     * this leads to calculateNormal(22000, 1000, 0.02, 1.0, 0.8, 1.1). The null bounds default to
     * 0.00 and 1.60 but go unused on this path. getDeepFactor never reads packageId.
     */
    public static void main(String[] args) {
        DeepControlParams params = new DeepControlParams();
        params.setConfWeight(1.0);
        params.setDeepFactor(1.1);
        params.setLimitDeepFactor(0.8);
        params.setControlType(1L);
        params.setPreMergeDiffL(0.3);
        params.setPreMergeDiffU(2.0);
        params.setPreMergeWeight(0.8);

        OcpxControlParams costParams = new OcpxControlParams();
        costParams.setPreDiscountUpperBound(null);
        costParams.setExtraRiseLowerBound(null);

        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();
        adBidParamsDo.setAppLimitReleaseMark(0);
        adBidParamsDo.setPackageId(184438L);
        adBidParamsDo.setDeepFee(22000L);
        adBidParamsDo.setAFee(1000L);
        adBidParamsDo.setPreDcvr(0.02);
        adBidParamsDo.setAbTestId(2);

        // The literal 0 is the switch used here; the strictCostSwitch field of params plays no
        // part.
        DeepControlFactors result = DeepControlParams.getDeepFactor(costParams, params, adBidParamsDo, 0);
        System.out.println(result);
    }

    public Double getDeepFactor() {
        return deepFactor;
    }

    public Double getLimitDeepFactor() {
        return limitDeepFactor;
    }

    public Double getConfWeight() {
        return confWeight;
    }

    public Double getPreMergeWeight() {
        return preMergeWeight;
    }

    public Double getPreMergeDiffU() {
        return preMergeDiffU;
    }

    public Double getPreMergeDiffL() {
        return preMergeDiffL;
    }

    public Long getControlType() {
        return controlType;
    }

    public Double getSlotStatDcvr() {
        return slotStatDcvr;
    }

    public Double getPkStatDcvr() {
        return pkStatDcvr;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns 0 for a new instance unless the setter stores another value, including null.
     */
    public Integer getStrictCostSwitch() {
        return strictCostSwitch;
    }

    public void setDeepFactor(Double deepFactor) {
        this.deepFactor = deepFactor;
    }

    public void setLimitDeepFactor(Double limitDeepFactor) {
        this.limitDeepFactor = limitDeepFactor;
    }

    public void setConfWeight(Double confWeight) {
        this.confWeight = confWeight;
    }

    public void setPreMergeWeight(Double preMergeWeight) {
        this.preMergeWeight = preMergeWeight;
    }

    public void setPreMergeDiffU(Double preMergeDiffU) {
        this.preMergeDiffU = preMergeDiffU;
    }

    public void setPreMergeDiffL(Double preMergeDiffL) {
        this.preMergeDiffL = preMergeDiffL;
    }

    public void setControlType(Long controlType) {
        this.controlType = controlType;
    }

    public void setSlotStatDcvr(Double slotStatDcvr) {
        this.slotStatDcvr = slotStatDcvr;
    }

    public void setPkStatDcvr(Double pkStatDcvr) {
        this.pkStatDcvr = pkStatDcvr;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setStrictCostSwitch(Integer strictCostSwitch) {
        this.strictCostSwitch = strictCostSwitch;
    }

    /**
     * Compares all eleven fields in declaration order with null-safe equals, so two instances that
     * differ only in updateTime or strictCostSwitch are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DeepControlParams)) {
            return false;
        }
        DeepControlParams other = (DeepControlParams) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$deepFactor = getDeepFactor();
        Object other$deepFactor = other.getDeepFactor();
        if (this$deepFactor == null ? other$deepFactor != null : !this$deepFactor.equals(other$deepFactor)) {
            return false;
        }
        Object this$limitDeepFactor = getLimitDeepFactor();
        Object other$limitDeepFactor = other.getLimitDeepFactor();
        if (this$limitDeepFactor == null ? other$limitDeepFactor != null : !this$limitDeepFactor.equals(other$limitDeepFactor)) {
            return false;
        }
        Object this$confWeight = getConfWeight();
        Object other$confWeight = other.getConfWeight();
        if (this$confWeight == null ? other$confWeight != null : !this$confWeight.equals(other$confWeight)) {
            return false;
        }
        Object this$preMergeWeight = getPreMergeWeight();
        Object other$preMergeWeight = other.getPreMergeWeight();
        if (this$preMergeWeight == null ? other$preMergeWeight != null : !this$preMergeWeight.equals(other$preMergeWeight)) {
            return false;
        }
        Object this$preMergeDiffU = getPreMergeDiffU();
        Object other$preMergeDiffU = other.getPreMergeDiffU();
        if (this$preMergeDiffU == null ? other$preMergeDiffU != null : !this$preMergeDiffU.equals(other$preMergeDiffU)) {
            return false;
        }
        Object this$preMergeDiffL = getPreMergeDiffL();
        Object other$preMergeDiffL = other.getPreMergeDiffL();
        if (this$preMergeDiffL == null ? other$preMergeDiffL != null : !this$preMergeDiffL.equals(other$preMergeDiffL)) {
            return false;
        }
        Object this$controlType = getControlType();
        Object other$controlType = other.getControlType();
        if (this$controlType == null ? other$controlType != null : !this$controlType.equals(other$controlType)) {
            return false;
        }
        Object this$slotStatDcvr = getSlotStatDcvr();
        Object other$slotStatDcvr = other.getSlotStatDcvr();
        if (this$slotStatDcvr == null ? other$slotStatDcvr != null : !this$slotStatDcvr.equals(other$slotStatDcvr)) {
            return false;
        }
        Object this$pkStatDcvr = getPkStatDcvr();
        Object other$pkStatDcvr = other.getPkStatDcvr();
        if (this$pkStatDcvr == null ? other$pkStatDcvr != null : !this$pkStatDcvr.equals(other$pkStatDcvr)) {
            return false;
        }
        Object this$updateTime = getUpdateTime();
        Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime)) {
            return false;
        }
        Object this$strictCostSwitch = getStrictCostSwitch();
        Object other$strictCostSwitch = other.getStrictCostSwitch();
        // The last field's comparison is the result, with two nulls counting as equal.
        return this$strictCostSwitch == null ? other$strictCostSwitch == null : this$strictCostSwitch.equals(other$strictCostSwitch);
    }

    protected boolean canEqual(Object other) {
        return other instanceof DeepControlParams;
    }

    @Override
    public int hashCode() {
        // Folds the same eleven fields as equals: each step multiplies by 59 and adds the field's
        // hash, or 43 for null. Equal objects therefore get equal hashes.
        int PRIME = 59;
        int result = 1;
        Object $deepFactor = getDeepFactor();
        result = result * 59 + ($deepFactor == null ? 43 : $deepFactor.hashCode());
        Object $limitDeepFactor = getLimitDeepFactor();
        result = result * 59 + ($limitDeepFactor == null ? 43 : $limitDeepFactor.hashCode());
        Object $confWeight = getConfWeight();
        result = result * 59 + ($confWeight == null ? 43 : $confWeight.hashCode());
        Object $preMergeWeight = getPreMergeWeight();
        result = result * 59 + ($preMergeWeight == null ? 43 : $preMergeWeight.hashCode());
        Object $preMergeDiffU = getPreMergeDiffU();
        result = result * 59 + ($preMergeDiffU == null ? 43 : $preMergeDiffU.hashCode());
        Object $preMergeDiffL = getPreMergeDiffL();
        result = result * 59 + ($preMergeDiffL == null ? 43 : $preMergeDiffL.hashCode());
        Object $controlType = getControlType();
        result = result * 59 + ($controlType == null ? 43 : $controlType.hashCode());
        Object $slotStatDcvr = getSlotStatDcvr();
        result = result * 59 + ($slotStatDcvr == null ? 43 : $slotStatDcvr.hashCode());
        Object $pkStatDcvr = getPkStatDcvr();
        result = result * 59 + ($pkStatDcvr == null ? 43 : $pkStatDcvr.hashCode());
        Object $updateTime = getUpdateTime();
        result = result * 59 + ($updateTime == null ? 43 : $updateTime.hashCode());
        Object $strictCostSwitch = getStrictCostSwitch();
        result = result * 59 + ($strictCostSwitch == null ? 43 : $strictCostSwitch.hashCode());
        return result;
    }

    /**
     * Lists every field, including updateTime and the switch; null fields print as "null".
     */
    public String toString() {
        return "DeepControlParams(deepFactor=" + getDeepFactor() + ", limitDeepFactor=" + getLimitDeepFactor() + ", confWeight=" + getConfWeight() + ", preMergeWeight=" + getPreMergeWeight() + ", preMergeDiffU=" + getPreMergeDiffU() + ", preMergeDiffL=" + getPreMergeDiffL() + ", controlType=" + getControlType() + ", slotStatDcvr=" + getSlotStatDcvr() + ", pkStatDcvr=" + getPkStatDcvr() + ", updateTime=" + getUpdateTime() + ", strictCostSwitch=" + getStrictCostSwitch() + ")";
    }
}
