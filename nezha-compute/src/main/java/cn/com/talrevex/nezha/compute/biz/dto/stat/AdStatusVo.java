/*
 * Holds one set of per-ad statistics in public, mutable fields: an exposure count, cost and
 * conversion-rate biases, three fees with fast variants, a confidence weight and three factor
 * averages. The setters and direct field writes reach the same storage. equals and hashCode cover
 * all thirteen fields. getString and toString give two different text forms of the same data.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

public class AdStatusVo {

    /**
     * Public like every field here, so writes can skip the setters; a new instance holds 0 here
     * and 0.0 in each double.
     */
    public long expCnt;

    public double costBias;

    public double pCvrBias;

    public double fee1;

    public double fee2;

    public double fee3;

    /**
     * Read only by equals, hashCode and toString; getString leaves it out.
     */
    public double confidenceWeight;

    public double pcFactorAvg;

    public double cFactorAvg;

    public double dFactorAvg;

    public double fastFee2;

    public double fastFee3;

    public double fastCostBias;

    public String getString(){
        // Uses short keys (bias, cvr_bias, pcF, cF, dF, fast_fee2, fast_fee3, fast_cost_bias) that
        // differ from the field names, and omits confidenceWeight. Doubles use Java's default
        // text, so an unset fee2 appears as fee2=0.0 and a large value may appear in exponent form
        // such as 1.0E7.
        return "{"+
                "expCnt=" + expCnt + ',' +
                "fee1=" + fee1 + ',' +
                "fee2="+ fee2 + ',' +
                "fee3="+ fee3 + ',' +
                "bias="+costBias+','+
                "cvr_bias="+pCvrBias+','+
                "pcF="+pcFactorAvg+","+
                "cF="+cFactorAvg+","+
                "dF="+dFactorAvg+","+
                "fast_fee2="+fastFee2+","+
                "fast_fee3="+fastFee3+","+
                "fast_cost_bias="+fastCostBias+
                '}';
    }

    public long getExpCnt(){
        return expCnt;
    }
    public double getCostBias(){
        return costBias;
    }
    public double getPCvrBias(){
        return pCvrBias;
    }
    public double getFee1(){
        return fee1;
    }
    public double getFee2(){
        return fee2;
    }
    public double getFee3(){
        return fee3;
    }
    public double getConfidenceWeight() {
        return confidenceWeight;
    }
    public double getPcFactorAvg() {
        return pcFactorAvg;
    }
    public double getCFactorAvg() {
        return cFactorAvg;
    }
    public double getDFactorAvg() {
        return dFactorAvg;
    }
    public double getFastFee2(){
        return fastFee2;
    }
    public double getFastFee3(){
        return fastFee3;
    }
    public double getFastCostBias(){
        return fastCostBias;
    }
    public void setExpCnt(long expCnt){
        this.expCnt=expCnt;
    }
    public void setCostBias(double costBias){
        this.costBias=costBias;
    }
    public void setPCvrBias(double pCvrBias){
        this.pCvrBias=pCvrBias;
    }

    public void setFee1(double fee1) {
        this.fee1 = fee1;
    }

    public void setFee2(double fee2) {
        this.fee2 = fee2;
    }

    public void setFee3(double fee3) {
        this.fee3 = fee3;
    }

    public void setConfidenceWeight(double confidenceWeight) {
        this.confidenceWeight = confidenceWeight;
    }

    public void setPcFactorAvg(double pcFactorAvg) {
        this.pcFactorAvg = pcFactorAvg;
    }

    public void setCFactorAvg(double cFactorAvg) {
        this.cFactorAvg = cFactorAvg;
    }

    public void setDFactorAvg(double dFactorAvg) {
        this.dFactorAvg = dFactorAvg;
    }

    public void setFastFee2(double fastFee2){
        this.fastFee2=fastFee2;
    }
    public void setFastFee3(double fastFee3){
        this.fastFee3=fastFee3;
    }
    public void setFastCostBias(double fastCostBias){
        this.fastCostBias=fastCostBias;
    }

    /**
     * Leaves every field at its default, 0 for expCnt and 0.0 for each double, until setters or
     * direct writes fill it.
     */
    public AdStatusVo() {
    }

    /**
     * Equal only when the other object is an AdStatusVo that accepts this one through canEqual and
     * all thirteen fields match. The order of checks only affects how soon a mismatch returns.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdStatusVo)) return false;
        AdStatusVo other = (AdStatusVo) o;
        // Asks the other side whether it accepts this type, so a subclass that overrides canEqual
        // keeps equality symmetric in both directions.
        if (!other.canEqual(this)) return false;
        if (this.getExpCnt() != other.getExpCnt()) return false;
        // Double.compare is used instead of ==, so two NaN values count as equal while 0.0 and
        // -0.0 do not. The same rule applies to each double below.
        if (Double.compare(this.getCostBias(), other.getCostBias()) != 0) return false;
        if (Double.compare(this.getPCvrBias(), other.getPCvrBias()) != 0) return false;
        if (Double.compare(this.getFee1(), other.getFee1()) != 0) return false;
        if (Double.compare(this.getFee2(), other.getFee2()) != 0) return false;
        if (Double.compare(this.getFee3(), other.getFee3()) != 0) return false;
        if (Double.compare(this.getConfidenceWeight(), other.getConfidenceWeight()) != 0) return false;
        if (Double.compare(this.getPcFactorAvg(), other.getPcFactorAvg()) != 0) return false;
        if (Double.compare(this.getCFactorAvg(), other.getCFactorAvg()) != 0) return false;
        if (Double.compare(this.getDFactorAvg(), other.getDFactorAvg()) != 0) return false;
        if (Double.compare(this.getFastFee2(), other.getFastFee2()) != 0) return false;
        if (Double.compare(this.getFastFee3(), other.getFastFee3()) != 0) return false;
        if (Double.compare(this.getFastCostBias(), other.getFastCostBias()) != 0) return false;
        return true;
    }

    /**
     * Subclasses that add state can override this to refuse equality with a plain AdStatusVo.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdStatusVo;
    }

    /**
     * Folds each field into the result in the same order and by the same rules as equals, so equal
     * instances always get equal hashes.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $expCnt = this.getExpCnt();
        // Folds the 64-bit value into an int by XOR of its high and low halves. With result 1 and
        // expCnt 3, this gives 1*59+3 = 62; expCnt 4294967296 (1<<32) folds to 1, the same as
        // expCnt 1.
        result = result * PRIME + (int) ($expCnt >>> 32 ^ $expCnt);
        // doubleToLongBits matches Double.compare in equals: every NaN maps to one bit pattern,
        // and 0.0 and -0.0 get different bits.
        final long $costBias = Double.doubleToLongBits(this.getCostBias());
        result = result * PRIME + (int) ($costBias >>> 32 ^ $costBias);
        final long $pCvrBias = Double.doubleToLongBits(this.getPCvrBias());
        result = result * PRIME + (int) ($pCvrBias >>> 32 ^ $pCvrBias);
        final long $fee1 = Double.doubleToLongBits(this.getFee1());
        result = result * PRIME + (int) ($fee1 >>> 32 ^ $fee1);
        final long $fee2 = Double.doubleToLongBits(this.getFee2());
        result = result * PRIME + (int) ($fee2 >>> 32 ^ $fee2);
        final long $fee3 = Double.doubleToLongBits(this.getFee3());
        result = result * PRIME + (int) ($fee3 >>> 32 ^ $fee3);
        final long $confidenceWeight = Double.doubleToLongBits(this.getConfidenceWeight());
        result = result * PRIME + (int) ($confidenceWeight >>> 32 ^ $confidenceWeight);
        final long $pcFactorAvg = Double.doubleToLongBits(this.getPcFactorAvg());
        result = result * PRIME + (int) ($pcFactorAvg >>> 32 ^ $pcFactorAvg);
        final long $cFactorAvg = Double.doubleToLongBits(this.getCFactorAvg());
        result = result * PRIME + (int) ($cFactorAvg >>> 32 ^ $cFactorAvg);
        final long $dFactorAvg = Double.doubleToLongBits(this.getDFactorAvg());
        result = result * PRIME + (int) ($dFactorAvg >>> 32 ^ $dFactorAvg);
        final long $fastFee2 = Double.doubleToLongBits(this.getFastFee2());
        result = result * PRIME + (int) ($fastFee2 >>> 32 ^ $fastFee2);
        final long $fastFee3 = Double.doubleToLongBits(this.getFastFee3());
        result = result * PRIME + (int) ($fastFee3 >>> 32 ^ $fastFee3);
        final long $fastCostBias = Double.doubleToLongBits(this.getFastCostBias());
        result = result * PRIME + (int) ($fastCostBias >>> 32 ^ $fastCostBias);
        return result;
    }

    public String toString() {
        // Lists all thirteen fields under their own names, including confidenceWeight, which
        // getString leaves out.
        return "AdStatusVo(expCnt=" + this.getExpCnt() + ", costBias=" + this.getCostBias() + ", pCvrBias=" + this.getPCvrBias() + ", fee1=" + this.getFee1() + ", fee2=" + this.getFee2() + ", fee3=" + this.getFee3() + ", confidenceWeight=" + this.getConfidenceWeight() + ", pcFactorAvg=" + this.getPcFactorAvg() + ", cFactorAvg=" + this.getCFactorAvg() + ", dFactorAvg=" + this.getDFactorAvg() + ", fastFee2=" + this.getFastFee2() + ", fastFee3=" + this.getFastFee3() + ", fastCostBias=" + this.getFastCostBias() + ")";
    }
}
