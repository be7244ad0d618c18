/*
 * Enumerates recall sources, each pairing a numeric id with a Chinese description and a scored
 * flag; ids run 0 to 5 in declaration order.
 */
package cn.com.talrevex.nezha.alg.alg.recall.enums;

public enum RecallerEnum {
	/** 人工定向 */
	HUMAN(0, "人工定向", false),
	/** 托管 */
	TRUSTEESHIP(1, "托管", false),
	/** 向量召回（DSSM） */
	DSSM(2, "向量召回（DSSM）",true),
	/** 拓量 */
	PREFER(3, "拓量",true),
	/** 探索 */
	EXPLORE(4, "探索",false),
	
	/**
	 * Sixth source, id 5; like DSSM and PREFER it is flagged scored.
	 */
	PREFER_V_3D(5, "广告位优选-CVR_ACCOUNT_3DAY", true),
	;
	
	private int id;
	private String desc;
	private boolean scored;
	RecallerEnum(int id, String desc, boolean scored) {
		this.id = id;
		this.desc = desc;
		this.scored = scored;
	}
	public int getId() {
		return id;
	}
	public String getDesc() {
		return desc;
	}
	public boolean isScored() {
		return scored;
	}
	
	
}
