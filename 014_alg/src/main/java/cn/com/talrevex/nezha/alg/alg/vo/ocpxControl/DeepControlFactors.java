/*
 * A value holder for the three nullable deep-conversion factors that
 * DeepControlParams.getDeepFactor returns. Equality, hashing and the text form all use the three
 * fields.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

public class DeepControlFactors {
    private Double deepFactor;
    private Double statDeepFactor;
    /**
     * DeepControlParams.getDeepFactor never sets this field itself, so it stays null when that
     * method returns its own object instead of one from DeepBidControl.
     */
    private Double preDeepFactor;

    public Double getDeepFactor() {
        return deepFactor;
    }

    public Double getStatDeepFactor() {
        return statDeepFactor;
    }

    public Double getPreDeepFactor() {
        return preDeepFactor;
    }

    public void setDeepFactor(Double deepFactor) {
        this.deepFactor = deepFactor;
    }

    public void setStatDeepFactor(Double statDeepFactor) {
        this.statDeepFactor = statDeepFactor;
    }

    public void setPreDeepFactor(Double preDeepFactor) {
        this.preDeepFactor = preDeepFactor;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal without reading any field.
        if (o == this) {
            return true;
        }
        if (!(o instanceof DeepControlFactors)) {
            return false;
        }
        DeepControlFactors other = (DeepControlFactors) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain instances.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisDeepFactor = getDeepFactor();
        Object otherDeepFactor = other.getDeepFactor();
        // Two nulls count as equal. Double.equals compares bit patterns, so NaN equals NaN while
        // 0.0 and -0.0 differ.
        if (thisDeepFactor == null ? otherDeepFactor != null : !thisDeepFactor.equals(otherDeepFactor)) {
            return false;
        }
        Object thisStatDeepFactor = getStatDeepFactor();
        Object otherStatDeepFactor = other.getStatDeepFactor();
        if (thisStatDeepFactor == null ? otherStatDeepFactor != null : !thisStatDeepFactor.equals(otherStatDeepFactor)) {
            return false;
        }
        Object thisPreDeepFactor = getPreDeepFactor();
        Object otherPreDeepFactor = other.getPreDeepFactor();
        if (thisPreDeepFactor == null ? otherPreDeepFactor != null : !thisPreDeepFactor.equals(otherPreDeepFactor)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DeepControlFactors;
    }

    @Override
    public int hashCode() {
        // Each field adds 43 when it is null, or its own hash otherwise, after multiplying the
        // running result by 59. With all three null the result is ((1*59+43)*59+43)*59+43 =
        // 357642.
        int PRIME = 59;
        int result = 1;
        Object $deepFactor = getDeepFactor();
        result = result * 59 + ($deepFactor == null ? 43 : $deepFactor.hashCode());
        Object $statDeepFactor = getStatDeepFactor();
        result = result * 59 + ($statDeepFactor == null ? 43 : $statDeepFactor.hashCode());
        Object $preDeepFactor = getPreDeepFactor();
        result = result * 59 + ($preDeepFactor == null ? 43 : $preDeepFactor.hashCode());
        return result;
    }

    /**
     * A null field prints as the text "null".
     */
    public String toString() {
        return "DeepControlFactors(deepFactor=" + getDeepFactor() + ", statDeepFactor=" + getStatDeepFactor() + ", preDeepFactor=" + getPreDeepFactor() + ")";
    }
}
