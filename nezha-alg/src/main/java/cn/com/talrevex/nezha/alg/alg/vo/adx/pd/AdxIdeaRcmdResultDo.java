/*
 * Holds one row of values for an ideaId and materialId as a serializable, mutable bean of eighteen
 * fields: sixteen Long and Double values, a String-to-String feature map and the ideaScoreMap
 * string. Nothing is computed here; callers fill fields through setters and read them back through
 * getters, and every field starts as null. equals, hashCode and toString each walk all eighteen
 * fields in the same fixed order. Two instances are equal only when every field matches, nulls
 * included.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import java.io.Serializable;
import java.util.Map;

public class AdxIdeaRcmdResultDo implements Serializable {

    /**
     * Fixed stream identifier that deserialization checks. Changing it makes previously written
     * instances fail to load with InvalidClassException. Keeping it lets added or removed fields
     * be read under the default compatibility rules.
     */
    private static final long serialVersionUID = -1648953353569010809L;
    
    private Long ideaId;

    private Long materialId;

    private Double preCtr;

    private Double statCtr;

    private Double preClickValue;

    private Double statClickValue;
    
    private Double statCtrResource;
    
    private Double statClickValueResource;
    
    /**
     * The declared Map type is not itself Serializable. Writing this object fails with
     * NotSerializableException if the map passed to setIdeaFeatureMap is an implementation that
     * cannot be serialized.
     */
    private Map<String, String> ideaFeatureMap;
    
    /**
     * A String, not a map: equals and hashCode use its text, and toString prints it unchanged.
     */
    private String ideaScoreMap;
    
    private Double mergeRpm;
    
    private Double pRpm;
    
    private Double sRpm;
    
    private Long giveUpType;
    
    private Double ideaAppStatCtr;
    
    private Double ideaAppStatCva;
    
    private Double resoAppStatCtr;
    
    private Double resoAppStatCva;
    

    public Long getIdeaId() {
        return ideaId;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public Double getPreCtr() {
        return preCtr;
    }

    public Double getStatCtr() {
        return statCtr;
    }

    public Double getPreClickValue() {
        return preClickValue;
    }

    public Double getStatClickValue() {
        return statClickValue;
    }
    
    public Double getStatCtrResource() {
    	return statCtrResource;
    }
    
    public Double getStatClickValueResource() {
    	return statClickValueResource;
    }

    public Map<String, String> getIdeaFeatureMap() {
        return ideaFeatureMap;
    }

    public String getIdeaScoreMap() {
        return ideaScoreMap;
    }

    public Double getMergeRpm() {
        return mergeRpm;
    }

    public Double getPRpm() {
        return pRpm;
    }

    public Double getSRpm() {
        return sRpm;
    }

    public Long getGiveUpType() {
        return giveUpType;
    }

    public Double getIdeaAppStatCtr() {
        return ideaAppStatCtr;
    }

    public Double getIdeaAppStatCva() {
        return ideaAppStatCva;
    }

    public Double getResoAppStatCtr() {
        return resoAppStatCtr;
    }

    public Double getResoAppStatCva() {
        return resoAppStatCva;
    }

    public void setIdeaId(Long ideaId) {
        this.ideaId = ideaId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public void setPreCtr(Double preCtr) {
        this.preCtr = preCtr;
    }

    public void setStatCtr(Double statCtr) {
        this.statCtr = statCtr;
    }

    public void setPreClickValue(Double preClickValue) {
        this.preClickValue = preClickValue;
    }

    public void setStatClickValue(Double statClickValue) {
        this.statClickValue = statClickValue;
    }
    
    public void setStatCtrResource(Double statCtrResource) {
        this.statCtrResource = statCtrResource;
    }
    
    public void setStatClickValueResource(Double statClickValueResource) {
        this.statClickValueResource = statClickValueResource;
    }

    /**
     * Stores the caller's map reference without copying. Later changes the caller makes to that
     * map show up in this object's equals, hashCode and toString.
     */
    public void setIdeaFeatureMap(Map<String, String> ideaFeatureMap) {
        this.ideaFeatureMap = ideaFeatureMap;
    }

    public void setIdeaScoreMap(String ideaScoreMap) {
        this.ideaScoreMap = ideaScoreMap;
    }

    public void setMergeRpm(Double mergeRpm) {
        this.mergeRpm = mergeRpm;
    }

    public void setPRpm(Double pRpm) {
        this.pRpm = pRpm;
    }

    public void setSRpm(Double sRpm) {
        this.sRpm = sRpm;
    }

    public void setGiveUpType(Long giveUpType) {
        this.giveUpType = giveUpType;
    }

    public void setIdeaAppStatCtr(Double ideaAppStatCtr) {
        this.ideaAppStatCtr = ideaAppStatCtr;
    }

    public void setIdeaAppStatCva(Double ideaAppStatCva) {
        this.ideaAppStatCva = ideaAppStatCva;
    }

    public void setResoAppStatCtr(Double resoAppStatCtr) {
        this.resoAppStatCtr = resoAppStatCtr;
    }

    public void setResoAppStatCva(Double resoAppStatCva) {
        this.resoAppStatCva = resoAppStatCva;
    }

    @Override
    public boolean equals(Object o) {
        // Same-instance shortcut first, then a type check that also rejects null, since instanceof
        // is false for null.
        if (o == this) return true;
        if (!(o instanceof AdxIdeaRcmdResultDo)) return false;
        final AdxIdeaRcmdResultDo other = (AdxIdeaRcmdResultDo) o;
        // Calling canEqual on the other object lets a subclass that narrows canEqual be rejected
        // in both directions, so equals stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$ideaId = this.getIdeaId();
        final Object other$ideaId = other.getIdeaId();
        if (this$ideaId == null ? other$ideaId != null : !this$ideaId.equals(other$ideaId)) return false;
        final Object this$materialId = this.getMaterialId();
        final Object other$materialId = other.getMaterialId();
        if (this$materialId == null ? other$materialId != null : !this$materialId.equals(other$materialId)) return false;
        final Object this$preCtr = this.getPreCtr();
        final Object other$preCtr = other.getPreCtr();
        // Double fields compare with Double.equals, which compares bit patterns. Two NaN values
        // therefore count as equal, while 0.0 and -0.0 do not, unlike the primitive == comparison.
        if (this$preCtr == null ? other$preCtr != null : !this$preCtr.equals(other$preCtr)) return false;
        final Object this$statCtr = this.getStatCtr();
        final Object other$statCtr = other.getStatCtr();
        if (this$statCtr == null ? other$statCtr != null : !this$statCtr.equals(other$statCtr)) return false;
        final Object this$preClickValue = this.getPreClickValue();
        final Object other$preClickValue = other.getPreClickValue();
        if (this$preClickValue == null ? other$preClickValue != null : !this$preClickValue.equals(other$preClickValue)) return false;
        final Object this$statClickValue = this.getStatClickValue();
        final Object other$statClickValue = other.getStatClickValue();
        if (this$statClickValue == null ? other$statClickValue != null : !this$statClickValue.equals(other$statClickValue)) return false;
        final Object this$statCtrResource = this.getStatCtrResource();
        final Object other$statCtrResource = other.getStatCtrResource();
        if (this$statCtrResource == null ? other$statCtrResource != null : !this$statCtrResource.equals(other$statCtrResource)) return false;
        final Object this$statClickValueResource = this.getStatClickValueResource();
        final Object other$statClickValueResource = other.getStatClickValueResource();
        if (this$statClickValueResource == null ? other$statClickValueResource != null : !this$statClickValueResource.equals(other$statClickValueResource)) return false;
        final Object this$ideaFeatureMap = this.getIdeaFeatureMap();
        final Object other$ideaFeatureMap = other.getIdeaFeatureMap();
        // Maps compare entry by entry under the Map contract. Two different map classes holding
        // the same keys and values match, and an empty map does not match a null one.
        if (this$ideaFeatureMap == null ? other$ideaFeatureMap != null : !this$ideaFeatureMap.equals(other$ideaFeatureMap)) return false;
        final Object this$ideaScoreMap = this.getIdeaScoreMap();
        final Object other$ideaScoreMap = other.getIdeaScoreMap();
        if (this$ideaScoreMap == null ? other$ideaScoreMap != null : !this$ideaScoreMap.equals(other$ideaScoreMap)) return false;
        final Object this$mergeRpm = this.getMergeRpm();
        final Object other$mergeRpm = other.getMergeRpm();
        if (this$mergeRpm == null ? other$mergeRpm != null : !this$mergeRpm.equals(other$mergeRpm)) return false;
        final Object this$pRpm = this.getPRpm();
        final Object other$pRpm = other.getPRpm();
        if (this$pRpm == null ? other$pRpm != null : !this$pRpm.equals(other$pRpm)) return false;
        final Object this$sRpm = this.getSRpm();
        final Object other$sRpm = other.getSRpm();
        if (this$sRpm == null ? other$sRpm != null : !this$sRpm.equals(other$sRpm)) return false;
        final Object this$giveUpType = this.getGiveUpType();
        final Object other$giveUpType = other.getGiveUpType();
        // Long.equals compares numeric value, so two separately boxed Longs such as 1000L match
        // even when they are different objects.
        if (this$giveUpType == null ? other$giveUpType != null : !this$giveUpType.equals(other$giveUpType)) return false;
        final Object this$ideaAppStatCtr = this.getIdeaAppStatCtr();
        final Object other$ideaAppStatCtr = other.getIdeaAppStatCtr();
        if (this$ideaAppStatCtr == null ? other$ideaAppStatCtr != null : !this$ideaAppStatCtr.equals(other$ideaAppStatCtr))
            return false;
        final Object this$ideaAppStatCva = this.getIdeaAppStatCva();
        final Object other$ideaAppStatCva = other.getIdeaAppStatCva();
        if (this$ideaAppStatCva == null ? other$ideaAppStatCva != null : !this$ideaAppStatCva.equals(other$ideaAppStatCva))
            return false;
        final Object this$resoAppStatCtr = this.getResoAppStatCtr();
        final Object other$resoAppStatCtr = other.getResoAppStatCtr();
        if (this$resoAppStatCtr == null ? other$resoAppStatCtr != null : !this$resoAppStatCtr.equals(other$resoAppStatCtr))
            return false;
        final Object this$resoAppStatCva = this.getResoAppStatCva();
        final Object other$resoAppStatCva = other.getResoAppStatCva();
        if (this$resoAppStatCva == null ? other$resoAppStatCva != null : !this$resoAppStatCva.equals(other$resoAppStatCva))
            return false;
        return true;
    }

    /**
     * Accepts any AdxIdeaRcmdResultDo or subclass. A subclass that adds fields must override both
     * this and equals for the symmetric check in equals to hold.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdxIdeaRcmdResultDo;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals, as result = result * 59 + h, where h is
        // 43 for a null field. For example, with only ideaId set to 5 the first step gives 1 * 59
        // + 5 = 64. Each later null field then multiplies by 59 and adds 43.
        final int PRIME = 59;
        int result = 1;
        final Object $ideaId = this.getIdeaId();
        // Long.hashCode XORs the high and low 32 bits, so a small non-negative id such as 5 hashes
        // to itself.
        result = result * PRIME + ($ideaId == null ? 43 : $ideaId.hashCode());
        final Object $materialId = this.getMaterialId();
        result = result * PRIME + ($materialId == null ? 43 : $materialId.hashCode());
        final Object $preCtr = this.getPreCtr();
        // Double.hashCode hashes the bit pattern, matching Double.equals, so 0.0 and -0.0 hash
        // differently just as they compare unequal.
        result = result * PRIME + ($preCtr == null ? 43 : $preCtr.hashCode());
        final Object $statCtr = this.getStatCtr();
        result = result * PRIME + ($statCtr == null ? 43 : $statCtr.hashCode());
        final Object $preClickValue = this.getPreClickValue();
        result = result * PRIME + ($preClickValue == null ? 43 : $preClickValue.hashCode());
        final Object $statClickValue = this.getStatClickValue();
        result = result * PRIME + ($statClickValue == null ? 43 : $statClickValue.hashCode());
        final Object $statCtrResource = this.getStatCtrResource();
        result = result * PRIME + ($statCtrResource == null ? 43 : $statCtrResource.hashCode());
        final Object $statClickValueResource = this.getStatClickValueResource();
        result = result * PRIME + ($statClickValueResource == null ? 43 : $statClickValueResource.hashCode());
        final Object $ideaFeatureMap = this.getIdeaFeatureMap();
        // Under the Map contract the map's hash is the sum of its entry hashes. It does not depend
        // on iteration order, and an empty map contributes 0 rather than the 43 used for null.
        result = result * PRIME + ($ideaFeatureMap == null ? 43 : $ideaFeatureMap.hashCode());
        final Object $ideaScoreMap = this.getIdeaScoreMap();
        result = result * PRIME + ($ideaScoreMap == null ? 43 : $ideaScoreMap.hashCode());
        final Object $mergeRpm = this.getMergeRpm();
        result = result * PRIME + ($mergeRpm == null ? 43 : $mergeRpm.hashCode());
        final Object $pRpm = this.getPRpm();
        result = result * PRIME + ($pRpm == null ? 43 : $pRpm.hashCode());
        final Object $sRpm = this.getSRpm();
        result = result * PRIME + ($sRpm == null ? 43 : $sRpm.hashCode());
        final Object $giveUpType = this.getGiveUpType();
        result = result * PRIME + ($giveUpType == null ? 43 : $giveUpType.hashCode());
        final Object $ideaAppStatCtr = this.getIdeaAppStatCtr();
        result = result * PRIME + ($ideaAppStatCtr == null ? 43 : $ideaAppStatCtr.hashCode());
        final Object $ideaAppStatCva = this.getIdeaAppStatCva();
        result = result * PRIME + ($ideaAppStatCva == null ? 43 : $ideaAppStatCva.hashCode());
        final Object $resoAppStatCtr = this.getResoAppStatCtr();
        result = result * PRIME + ($resoAppStatCtr == null ? 43 : $resoAppStatCtr.hashCode());
        final Object $resoAppStatCva = this.getResoAppStatCva();
        result = result * PRIME + ($resoAppStatCva == null ? 43 : $resoAppStatCva.hashCode());
        // The int arithmetic wraps silently on overflow after a few multiplications by 59, but the
        // result is still deterministic, so equal objects give equal hashes. Changing any field
        // while the object is a HashMap key or HashSet element changes this value, and the entry
        // can then no longer be found.
        return result;
    }

    @Override
    public String toString() {
        // Prints all eighteen fields by name in the same order as equals, with null for unset
        // values. The feature map prints through its own toString, so a large map makes a long
        // line.
        return "AdxIdeaRcmdResultDo(ideaId=" + this.getIdeaId() + ", materialId=" + this.getMaterialId() + ", preCtr=" + this.getPreCtr() + ", statCtr=" + this.getStatCtr() + ", preClickValue=" + this.getPreClickValue() + ", statClickValue=" + this.getStatClickValue() + ", statCtrResource=" + this.getStatCtrResource() + ", statClickValueResource=" + this.getStatClickValueResource() + ", ideaFeatureMap=" + this.getIdeaFeatureMap() + ", ideaScoreMap=" + this.getIdeaScoreMap() + ", mergeRpm=" + this.getMergeRpm() + ", pRpm=" + this.getPRpm() + ", sRpm=" + this.getSRpm() + ", giveUpType=" + this.getGiveUpType() + ", ideaAppStatCtr=" + this.getIdeaAppStatCtr() + ", ideaAppStatCva=" + this.getIdeaAppStatCva() + ", resoAppStatCtr=" + this.getResoAppStatCtr() + ", resoAppStatCva=" + this.getResoAppStatCva() + ")";
    }


}
