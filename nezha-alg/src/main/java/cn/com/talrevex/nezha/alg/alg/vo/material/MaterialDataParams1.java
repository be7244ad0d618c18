/*
 * Holds one record of ten nullable boxed values: a String key, Long ids, a String urlMD5 and five
 * Double scores. The fields are public and also have getters and setters, so the record can be
 * filled field by field and serialized through java.io.Serializable. Equality, hashing and
 * printing all read every field through the getters in the same fixed order, so two records act as
 * the same map key or set member only when all ten values match. Every field is mutable, so a
 * record changed after it is put into a hash-based collection will no longer be found there.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import java.io.Serializable;

public class MaterialDataParams1 implements Serializable {

    /**
     * The fields are public as well as exposed by accessors. Writing a field directly skips the
     * setter but is still seen by equals, hashCode and toString, since each getter returns its
     * field unchanged.
     */
    public String key;
    public Long advertId;
    public Long orientationId;
    public String urlMD5;
    public Long materialId;
    /**
     * The Double fields are boxed, so any of them may be null. Nothing here checks their range or
     * relates them to one another, for example ctrcvr to predictCtr and predictCvr.
     */
    public Double predictCtr;
    public Double predictCvr;
    public Double ctrcvr;

    /**
     * These two fields are separate from predictCtr and predictCvr and count in equality in the
     * same way, so records with equal predictCtr and predictCvr but different online values are
     * unequal.
     */
    public Double predictCtrOnline;
    public Double predictCvrOnline;

    public String getKey() {
        return key;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public Long getOrientationId() {
        return orientationId;
    }

    public String getUrlMD5() {
        return urlMD5;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public Double getPredictCtr() {
        return predictCtr;
    }

    public Double getPredictCvr() {
        return predictCvr;
    }

    public Double getCtrcvr() {
        return ctrcvr;
    }

    public Double getPredictCtrOnline() {
        return predictCtrOnline;
    }

    public Double getPredictCvrOnline() {
        return predictCvrOnline;
    }

    /**
     * Setters store the argument as given, with no null check or validation, so null is a legal
     * value for every field.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setOrientationId(Long orientationId) {
        this.orientationId = orientationId;
    }

    public void setUrlMD5(String urlMD5) {
        this.urlMD5 = urlMD5;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public void setPredictCtr(Double predictCtr) {
        this.predictCtr = predictCtr;
    }

    public void setPredictCvr(Double predictCvr) {
        this.predictCvr = predictCvr;
    }

    public void setCtrcvr(Double ctrcvr) {
        this.ctrcvr = ctrcvr;
    }

    public void setPredictCtrOnline(Double predictCtrOnline) {
        this.predictCtrOnline = predictCtrOnline;
    }

    public void setPredictCvrOnline(Double predictCvrOnline) {
        this.predictCvrOnline = predictCvrOnline;
    }

    /**
     * Compares field by field and returns false at the first mismatch. Two nulls count as equal,
     * but a null and a non-null do not. Double fields go through Double.equals, so NaN equals NaN
     * while 0.0 and -0.0 differ, unlike with the == operator.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MaterialDataParams1)) return false;
        MaterialDataParams1 other = (MaterialDataParams1) o;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse equality
        // with a plain MaterialDataParams1, which keeps the relation symmetric in both directions.
        if (!other.canEqual(this)) return false;
        Object this$key = this.getKey();
        Object other$key = other.getKey();
        if (this$key == null ? other$key != null : !this$key.equals(other$key)) return false;
        Object this$advertId = this.getAdvertId();
        Object other$advertId = other.getAdvertId();
        if (this$advertId == null ? other$advertId != null : !this$advertId.equals(other$advertId))
            return false;
        Object this$orientationId = this.getOrientationId();
        Object other$orientationId = other.getOrientationId();
        if (this$orientationId == null ? other$orientationId != null : !this$orientationId.equals(other$orientationId))
            return false;
        Object this$urlMD5 = this.getUrlMD5();
        Object other$urlMD5 = other.getUrlMD5();
        if (this$urlMD5 == null ? other$urlMD5 != null : !this$urlMD5.equals(other$urlMD5)) return false;
        Object this$materialId = this.getMaterialId();
        Object other$materialId = other.getMaterialId();
        if (this$materialId == null ? other$materialId != null : !this$materialId.equals(other$materialId))
            return false;
        Object this$predictCtr = this.getPredictCtr();
        Object other$predictCtr = other.getPredictCtr();
        if (this$predictCtr == null ? other$predictCtr != null : !this$predictCtr.equals(other$predictCtr))
            return false;
        Object this$predictCvr = this.getPredictCvr();
        Object other$predictCvr = other.getPredictCvr();
        if (this$predictCvr == null ? other$predictCvr != null : !this$predictCvr.equals(other$predictCvr))
            return false;
        Object this$ctrcvr = this.getCtrcvr();
        Object other$ctrcvr = other.getCtrcvr();
        if (this$ctrcvr == null ? other$ctrcvr != null : !this$ctrcvr.equals(other$ctrcvr)) return false;
        Object this$predictCtrOnline = this.getPredictCtrOnline();
        Object other$predictCtrOnline = other.getPredictCtrOnline();
        if (this$predictCtrOnline == null ? other$predictCtrOnline != null : !this$predictCtrOnline.equals(other$predictCtrOnline))
            return false;
        Object this$predictCvrOnline = this.getPredictCvrOnline();
        Object other$predictCvrOnline = other.getPredictCvrOnline();
        if (this$predictCvrOnline == null ? other$predictCvrOnline != null : !this$predictCvrOnline.equals(other$predictCvrOnline))
            return false;
        return true;
    }

    /**
     * Overridable hook used by equals. A subclass that adds its own fields should override both
     * this method and equals so that mixed comparisons stay symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MaterialDataParams1;
    }

    /**
     * Folds each field's hash into result as result * 59 + h, with 43 standing for a null field,
     * in the order equals checks them, so equal records hash equally. Example: with key and
     * advertId both null, the first two steps give 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061.
     * Later steps overflow int and wrap silently, which still keeps equal records at equal hashes.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $key = this.getKey();
        result = result * 59 + ($key == null ? 43 : $key.hashCode());
        Object $advertId = this.getAdvertId();
        result = result * 59 + ($advertId == null ? 43 : $advertId.hashCode());
        Object $orientationId = this.getOrientationId();
        result = result * 59 + ($orientationId == null ? 43 : $orientationId.hashCode());
        Object $urlMD5 = this.getUrlMD5();
        result = result * 59 + ($urlMD5 == null ? 43 : $urlMD5.hashCode());
        Object $materialId = this.getMaterialId();
        result = result * 59 + ($materialId == null ? 43 : $materialId.hashCode());
        Object $predictCtr = this.getPredictCtr();
        result = result * 59 + ($predictCtr == null ? 43 : $predictCtr.hashCode());
        Object $predictCvr = this.getPredictCvr();
        result = result * 59 + ($predictCvr == null ? 43 : $predictCvr.hashCode());
        Object $ctrcvr = this.getCtrcvr();
        result = result * 59 + ($ctrcvr == null ? 43 : $ctrcvr.hashCode());
        Object $predictCtrOnline = this.getPredictCtrOnline();
        result = result * 59 + ($predictCtrOnline == null ? 43 : $predictCtrOnline.hashCode());
        Object $predictCvrOnline = this.getPredictCvrOnline();
        result = result * 59 + ($predictCvrOnline == null ? 43 : $predictCvrOnline.hashCode());
        return result;
    }

    /**
     * Concatenates every field with its name. Null fields print as the text null, and Double
     * values print in Java's default decimal form.
     */
    @Override
    public String toString() {
        return "MaterialDataParams1(key=" + this.getKey() + ", advertId=" + this.getAdvertId() + ", orientationId=" + this.getOrientationId() + ", urlMD5=" + this.getUrlMD5() + ", materialId=" + this.getMaterialId() + ", predictCtr=" + this.getPredictCtr() + ", predictCvr=" + this.getPredictCvr() + ", ctrcvr=" + this.getCtrcvr() + ", predictCtrOnline=" + this.getPredictCtrOnline() + ", predictCvrOnline=" + this.getPredictCvrOnline() + ")";
    }
}
