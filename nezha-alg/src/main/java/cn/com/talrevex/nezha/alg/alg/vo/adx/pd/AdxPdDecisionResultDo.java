/*
 * Holds fourteen values for one ideaId as a serializable, mutable bean of boxed numbers and
 * Strings. Each field has a plain getter and setter, with no checks or derived values, and unset
 * fields stay null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import java.io.Serializable;

/**
 * There is no equals, hashCode or toString override, so instances compare by identity inherited
 * from Object and print as class name plus hash. Two objects with identical field values are not
 * equal and count as distinct keys in a HashSet.
 */
public class AdxPdDecisionResultDo implements Serializable {

	/**
	 * Fixed stream identifier; data written under a different value fails to deserialize.
	 */
	private static final long serialVersionUID = -6726710047838005037L;
	
	private Long ideaId;
    
    /**
     * Boxed Integer, so it may be null as well as any int. Code that unboxes it must handle null
     * or it gets a NullPointerException.
     */
    private Integer isGiveUp;

    private String strategy;
    
    private String level;

    private Integer clickValueLevel;

    private Double preCtr;

    private Double statCtr;

    private Double preClickValue;
    
    private Double predClickValue;
    
    private Double statClickValue;

    private Double statCtrResource;
    
    private Double statClickValueResource;
    
    private Double clickValueRectifyFactor;
    
    private Long giveUpType;

	public Long getIdeaId() {
		return ideaId;
	}

	public void setIdeaId(Long ideaId) {
		this.ideaId = ideaId;
	}

	public Integer getIsGiveUp() {
		return isGiveUp;
	}

	public void setIsGiveUp(Integer isGiveUp) {
		this.isGiveUp = isGiveUp;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Integer getClickValueLevel() {
		return clickValueLevel;
	}

	public void setClickValueLevel(Integer clickValueLevel) {
		this.clickValueLevel = clickValueLevel;
	}

	public Double getPreCtr() {
		return preCtr;
	}

	public void setPreCtr(Double preCtr) {
		this.preCtr = preCtr;
	}

	public Double getStatCtr() {
		return statCtr;
	}

	public void setStatCtr(Double statCtr) {
		this.statCtr = statCtr;
	}

	public Double getPreClickValue() {
		return preClickValue;
	}

	public void setPreClickValue(Double preClickValue) {
		this.preClickValue = preClickValue;
	}

	public Double getPredClickValue() {
		return predClickValue;
	}

	public void setPredClickValue(Double predClickValue) {
		this.predClickValue = predClickValue;
	}

	public Double getStatClickValue() {
		return statClickValue;
	}

	public void setStatClickValue(Double statClickValue) {
		this.statClickValue = statClickValue;
	}

	public Double getStatCtrResource() {
		return statCtrResource;
	}

	public void setStatCtrResource(Double statCtrResource) {
		this.statCtrResource = statCtrResource;
	}

	public Double getStatClickValueResource() {
		return statClickValueResource;
	}

	public void setStatClickValueResource(Double statClickValueResource) {
		this.statClickValueResource = statClickValueResource;
	}

	public Double getClickValueRectifyFactor() {
		return clickValueRectifyFactor;
	}

	public void setClickValueRectifyFactor(Double clickValueRectifyFactor) {
		this.clickValueRectifyFactor = clickValueRectifyFactor;
	}

	public Long getGiveUpType() {
		return giveUpType;
	}

	public void setGiveUpType(Long giveUpType) {
		this.giveUpType = giveUpType;
	}

    
}
