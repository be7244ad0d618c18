/*
 * Serializable bean for an app's VIP configuration: an open flag, level numbers and names as
 * arrays, a list of VipGradeAndNameVO entries and rule settings, all exposed through plain getters
 * and setters.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipConfigVO implements Serializable{
	/**
	 * for serialize
	 */
	private static final long serialVersionUID = 1234212321L;
	/**
	 * The accessors are isOpen and setOpen, so bean tools see a property named "open".
	 */
	private boolean isOpen;
	private Long appId;
	private int[] levels;
	private String[] names;
	private List<VipGradeAndNameVO> configlist;
	private int doMethod;
	private int rulePoint;
	private String ruleUrl;
	private String ruleText;
	private String massage;
	
	/**
	 * Leaves every field at its default: false, null references and zero ints, so configlist is
	 * null.
	 */
	public VipConfigVO(){
		
	}
	/**
	 * 新应用创建时初始化
	 */
	public VipConfigVO(boolean isNew,Long appId){
		// Starts closed for the given app with a one-entry configlist built from 0 and null;
		// levels, names and the rule fields keep their defaults.
		this.isOpen = false;
		this.appId = appId;
		configlist = new ArrayList<VipGradeAndNameVO>();
		VipGradeAndNameVO vgn = new VipGradeAndNameVO(Long.valueOf(0l), null);
		configlist.add(vgn);
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	/**
	 * The array and list accessors pass the same reference in both directions, so callers share
	 * and can mutate the stored data.
	 */
	public int[] getLevels() {
		return levels;
	}
	public void setLevels(int[] levels) {
		this.levels = levels;
	}
	public String[] getNames() {
		return names;
	}
	public void setNames(String[] names) {
		this.names = names;
	}
	public List<VipGradeAndNameVO> getConfiglist() {
		return configlist;
	}
	public void setConfiglist(List<VipGradeAndNameVO> configlist) {
		this.configlist = configlist;
	}

	public int getDoMethod() {
		return doMethod;
	}

	public void setDoMethod(int doMethod) {
		this.doMethod = doMethod;
	}

	public int getRulePoint() {
		return rulePoint;
	}

	public void setRulePoint(int rulePoint) {
		this.rulePoint = rulePoint;
	}

	public String getRuleUrl() {
		return ruleUrl;
	}

	public void setRuleUrl(String ruleUrl) {
		this.ruleUrl = ruleUrl;
	}

	public String getRuleText() {
		return ruleText;
	}

	public void setRuleText(String ruleText) {
		this.ruleText = ruleText;
	}

	public String getMassage() {
		return massage;
	}

	public void setMassage(String massage) {
		this.massage = massage;
	}

	
}
