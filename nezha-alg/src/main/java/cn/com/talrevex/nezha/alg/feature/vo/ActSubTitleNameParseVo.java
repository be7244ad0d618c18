/*
 * Mutable holder for six boxed counts (dynamic, week, festival, area and prize type counts plus a
 * size) with no logic relating them. Each starts null until set. Unlike the holders beside it, it
 * is not Serializable, so nesting it in them would make Java serialization fail.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

public class ActSubTitleNameParseVo {

	private Long dynamicTypeNums;
	
	private Long weekTypeNums;
	
	private Long festivalTypeNums;
	
	private Long areaTypeNums;
	
	private Long prizeTypeNums;
	
	/**
	 * Independent of the five counts above; nothing keeps it equal to their sum.
	 */
	private Long size;

	public Long getDynamicTypeNums() {
		return dynamicTypeNums;
	}

	public void setDynamicTypeNums(Long dynamicTypeNums) {
		this.dynamicTypeNums = dynamicTypeNums;
	}

	public Long getWeekTypeNums() {
		return weekTypeNums;
	}

	public void setWeekTypeNums(Long weekTypeNums) {
		this.weekTypeNums = weekTypeNums;
	}

	public Long getFestivalTypeNums() {
		return festivalTypeNums;
	}

	public void setFestivalTypeNums(Long festivalTypeNums) {
		this.festivalTypeNums = festivalTypeNums;
	}

	public Long getAreaTypeNums() {
		return areaTypeNums;
	}

	public void setAreaTypeNums(Long areaTypeNums) {
		this.areaTypeNums = areaTypeNums;
	}

	public Long getPrizeTypeNums() {
		return prizeTypeNums;
	}

	public void setPrizeTypeNums(Long prizeTypeNums) {
		this.prizeTypeNums = prizeTypeNums;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}
}
