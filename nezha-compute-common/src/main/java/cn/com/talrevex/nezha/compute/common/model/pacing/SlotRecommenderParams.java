/*
 * Carries seven Double factors, spelled with Facter, as one mutable bean. Either construct it
 * empty, leaving every factor null, or pass all seven at once in field order, then read or change
 * each through its getter and setter.
 */
package cn.com.talrevex.nezha.compute.common.model.pacing;

public class SlotRecommenderParams {

    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly, bypassing the setters.
     */
    Double startFacter;
    Double cpaBiasRatioFacter;
    Double cpaOrientRatioFacter;
    Double cpaBiasThresholdFacter;
    Double cpcTargetRatioFacter;
    Double cpcOrientRatioFacter;
    Double cpcBiasThresholdFacter;

    /**
     * Leaves all seven fields null, for callers that fill them later through the setters.
     */
    public SlotRecommenderParams(){

    }

    /**
     * Arguments are assigned in the order the fields are declared; since all seven share the type
     * Double, swapping two arguments still compiles and stores each value in the other's field.
     */
    public SlotRecommenderParams(Double startFacter, Double cpaBiasRatioFacter, Double cpaOrientRatioFacter, Double cpaBiasThresholdFacter, Double cpcTargetRatioFacter, Double cpcOrientRatioFacter, Double cpcBiasThresholdFacter) {
        this.startFacter = startFacter;
        this.cpaBiasRatioFacter = cpaBiasRatioFacter;
        this.cpaOrientRatioFacter = cpaOrientRatioFacter;
        this.cpaBiasThresholdFacter = cpaBiasThresholdFacter;
        this.cpcTargetRatioFacter = cpcTargetRatioFacter;
        this.cpcOrientRatioFacter = cpcOrientRatioFacter;
        this.cpcBiasThresholdFacter = cpcBiasThresholdFacter;
    }

    /**
     * The Facter spelling sets the bean property names, so this property is startFacter, not
     * startFactor.
     */
    public Double getStartFacter() {
        return startFacter;
    }

    public void setStartFacter(Double startFacter) {
        this.startFacter = startFacter;
    }

    public Double getCpaBiasRatioFacter() {
        return cpaBiasRatioFacter;
    }

    public void setCpaBiasRatioFacter(Double cpaBiasRatioFacter) {
        this.cpaBiasRatioFacter = cpaBiasRatioFacter;
    }

    public Double getCpaOrientRatioFacter() {
        return cpaOrientRatioFacter;
    }

    public void setCpaOrientRatioFacter(Double cpaOrientRatioFacter) {
        this.cpaOrientRatioFacter = cpaOrientRatioFacter;
    }

    public Double getCpaBiasThresholdFacter() {
        return cpaBiasThresholdFacter;
    }

    public void setCpaBiasThresholdFacter(Double cpaBiasThresholdFacter) {
        this.cpaBiasThresholdFacter = cpaBiasThresholdFacter;
    }

    public Double getCpcTargetRatioFacter() {
        return cpcTargetRatioFacter;
    }

    public void setCpcTargetRatioFacter(Double cpcTargetRatioFacter) {
        this.cpcTargetRatioFacter = cpcTargetRatioFacter;
    }

    public Double getCpcOrientRatioFacter() {
        return cpcOrientRatioFacter;
    }

    public void setCpcOrientRatioFacter(Double cpcOrientRatioFacter) {
        this.cpcOrientRatioFacter = cpcOrientRatioFacter;
    }

    public Double getCpcBiasThresholdFacter() {
        return cpcBiasThresholdFacter;
    }

    public void setCpcBiasThresholdFacter(Double cpcBiasThresholdFacter) {
        this.cpcBiasThresholdFacter = cpcBiasThresholdFacter;
    }
}
