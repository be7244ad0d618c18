/*
 * Holds one creative's ids, bid mode, ROI and CPC figures, price and put types, DPA flag, unit
 * list and ADX factor object in a single mutable value. Lombok generates most getters, but the
 * unit list uses the hand-written getter below, and all setters are written out. equals, hashCode
 * and toString cover all twelve fields in the same order. Each of them reads the unit list through
 * its getter, so a null list behaves exactly like an empty one.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 创意对应的所有信息
 */
public class AdIdeaDo {

    /**
     * Public as well as getter-backed, so callers can assign it directly without the setter;
     * equals and hashCode still see the change.
     */
    @Getter
    public Long ideaId;

    @Getter
    private Long resId;

    @Getter
    private Long styleId;

    //出价方式
    @Getter
    private Integer bidMode;

    @Getter
    private Double roi;

    @Getter
    private Double cpc;

    @Getter
    private Double directCpc;

    //计价类型
    @Getter
    private Integer priceType;

    /**
     * 0是aee通投，1是dpa定向通投，2是标准定向通投
     * 0-永动机包,1-dpa定向,2-非dpa定向
     */
    //计划投放类型
    @Getter
    private Integer unitPutType;

    //是否是dpa定向计划
    @Getter
    private boolean isDpa;

    /**
     * Lombok does not generate its own getter here because getIdeaUnitDos is declared below, so
     * this annotation has no effect.
     */
    @Getter
    private List<IdeaUnitDo> ideaUnitDos;

    //adx的因子
    @Getter
    private AdxFactorBaseDo adxFactorBaseDo;

    //为空时返回空列表
    public List<IdeaUnitDo> getIdeaUnitDos() {
        // When the field is null, this builds a fresh empty ArrayList on each call, so anything
        // added to the returned list is lost and the field stays null; when the field is set, the
        // stored list itself is returned.
        return Optional.ofNullable(ideaUnitDos).orElse(new ArrayList<>());
    }

    public void setIdeaId(Long ideaId) {
        this.ideaId = ideaId;
    }

    public void setResId(Long resId) {
        this.resId = resId;
    }

    public void setStyleId(Long styleId) {
        this.styleId = styleId;
    }

    public void setBidMode(Integer bidMode) {
        this.bidMode = bidMode;
    }

    public void setRoi(Double roi) {
        this.roi = roi;
    }

    public void setCpc(Double cpc) {
        this.cpc = cpc;
    }

    public void setDirectCpc(Double directCpc) {
        this.directCpc = directCpc;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setUnitPutType(Integer unitPutType) {
        this.unitPutType = unitPutType;
    }

    /**
     * Lombok names the getter for a boolean field called isDpa isDpa(), so together with setDpa
     * the bean property reads as dpa.
     */
    public void setDpa(boolean dpa) {
        isDpa = dpa;
    }

    public void setIdeaUnitDos(List<IdeaUnitDo> ideaUnitDos) {
        this.ideaUnitDos = ideaUnitDos;
    }

    public void setAdxFactorBaseDo(AdxFactorBaseDo adxFactorBaseDo) {
        this.adxFactorBaseDo = adxFactorBaseDo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AdIdeaDo)) return false;
        final AdIdeaDo other = (AdIdeaDo) o;
        // Asks the other object's canEqual, so a subclass that narrows canEqual can refuse to
        // equal a plain AdIdeaDo and equality stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$ideaId = this.getIdeaId();
        final Object other$ideaId = other.getIdeaId();
        if (this$ideaId == null ? other$ideaId != null : !this$ideaId.equals(other$ideaId))
            return false;
        final Object this$resId = this.getResId();
        final Object other$resId = other.getResId();
        if (this$resId == null ? other$resId != null : !this$resId.equals(other$resId))
            return false;
        final Object this$styleId = this.getStyleId();
        final Object other$styleId = other.getStyleId();
        if (this$styleId == null ? other$styleId != null : !this$styleId.equals(other$styleId))
            return false;
        final Object this$bidMode = this.getBidMode();
        final Object other$bidMode = other.getBidMode();
        if (this$bidMode == null ? other$bidMode != null : !this$bidMode.equals(other$bidMode))
            return false;
        // Double.equals compares bit patterns, so 0.0 and -0.0 count as different here while two
        // NaN values match.
        final Object this$roi = this.getRoi();
        final Object other$roi = other.getRoi();
        if (this$roi == null ? other$roi != null : !this$roi.equals(other$roi))
            return false;
        final Object this$cpc = this.getCpc();
        final Object other$cpc = other.getCpc();
        if (this$cpc == null ? other$cpc != null : !this$cpc.equals(other$cpc))
            return false;
        final Object this$directCpc = this.getDirectCpc();
        final Object other$directCpc = other.getDirectCpc();
        if (this$directCpc == null ? other$directCpc != null : !this$directCpc.equals(other$directCpc))
            return false;
        final Object this$priceType = this.getPriceType();
        final Object other$priceType = other.getPriceType();
        if (this$priceType == null ? other$priceType != null : !this$priceType.equals(other$priceType))
            return false;
        final Object this$unitPutType = this.getUnitPutType();
        final Object other$unitPutType = other.getUnitPutType();
        if (this$unitPutType == null ? other$unitPutType != null : !this$unitPutType.equals(other$unitPutType))
            return false;
        // The primitive flag is compared directly and has no null case.
        if (this.isDpa() != other.isDpa()) return false;
        // Both sides go through the getter, so an instance with a null list equals one holding an
        // empty list, and the null branch below never fires.
        final Object this$ideaUnitDos = this.getIdeaUnitDos();
        final Object other$ideaUnitDos = other.getIdeaUnitDos();
        if (this$ideaUnitDos == null ? other$ideaUnitDos != null : !this$ideaUnitDos.equals(other$ideaUnitDos))
            return false;
        final Object this$adxFactorBaseDo = this.getAdxFactorBaseDo();
        final Object other$adxFactorBaseDo = other.getAdxFactorBaseDo();
        if (this$adxFactorBaseDo == null ? other$adxFactorBaseDo != null : !this$adxFactorBaseDo.equals(other$adxFactorBaseDo))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {return other instanceof AdIdeaDo;}

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each field folds in as result * 59 + its hash, with 43 standing for null; a null ideaId
        // first gives 1 * 59 + 43 = 102.
        int result = 1;
        final Object $ideaId = this.getIdeaId();
        result = result * PRIME + ($ideaId == null ? 43 : $ideaId.hashCode());
        final Object $resId = this.getResId();
        result = result * PRIME + ($resId == null ? 43 : $resId.hashCode());
        final Object $styleId = this.getStyleId();
        result = result * PRIME + ($styleId == null ? 43 : $styleId.hashCode());
        final Object $bidMode = this.getBidMode();
        result = result * PRIME + ($bidMode == null ? 43 : $bidMode.hashCode());
        final Object $roi = this.getRoi();
        result = result * PRIME + ($roi == null ? 43 : $roi.hashCode());
        final Object $cpc = this.getCpc();
        result = result * PRIME + ($cpc == null ? 43 : $cpc.hashCode());
        final Object $directCpc = this.getDirectCpc();
        result = result * PRIME + ($directCpc == null ? 43 : $directCpc.hashCode());
        final Object $priceType = this.getPriceType();
        result = result * PRIME + ($priceType == null ? 43 : $priceType.hashCode());
        final Object $unitPutType = this.getUnitPutType();
        result = result * PRIME + ($unitPutType == null ? 43 : $unitPutType.hashCode());
        // A true flag adds 79 and a false one adds 97, matching the boolean check in equals.
        result = result * PRIME + (this.isDpa() ? 79 : 97);
        final Object $ideaUnitDos = this.getIdeaUnitDos();
        // The getter never returns null here, so a missing list hashes as an empty ArrayList,
        // whose hash is 1, which keeps hashCode consistent with equals.
        result = result * PRIME + ($ideaUnitDos == null ? 43 : $ideaUnitDos.hashCode());
        final Object $adxFactorBaseDo = this.getAdxFactorBaseDo();
        result = result * PRIME + ($adxFactorBaseDo == null ? 43 : $adxFactorBaseDo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The unit list prints as [] when the field is null, because the getter substitutes an
        // empty list.
        return "AdIdeaDo(ideaId=" + this.getIdeaId() + ", resId=" + this.getResId() + ", styleId=" + this.getStyleId() + ", bidMode=" + this.getBidMode() + ", roi=" + this.getRoi() + ", cpc=" + this.getCpc() + ", directCpc=" + this.getDirectCpc() + ", priceType=" + this.getPriceType() + ", unitPutType=" + this.getUnitPutType() + ", isDpa=" + this.isDpa() + ", ideaUnitDos=" + this.getIdeaUnitDos() + ", adxFactorBaseDo=" + this.getAdxFactorBaseDo() + ")";
    }
}
