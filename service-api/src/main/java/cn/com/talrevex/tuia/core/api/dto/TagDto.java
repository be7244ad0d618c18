/*
 * Tag tree node holding a tag name, its level, its tag number and the id of its parent node.
 * Constants fix the tree limits: level 0 and parent id 0 for first-level categories, a maximum
 * level of 2 and a maximum name length of 3. Three string constants give the tag numbers for
 * advert, activity and banned tags. The output of toString is built by reflection.
 */
package cn.com.talrevex.tuia.core.api.dto;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ClassName: TagDto <br/> 
 * Function: 标签树dto. <br/> 
 */
public class TagDto extends BaseDto {

	private static final long serialVersionUID = 1L;

	/** 标签一级分类 **/
	public static final int LEVEL_OF_CATEGORY = 0;
	/** 一级标签分类的父类id定义为 **/
	public static final int PARENT_ID_OF_CATEGORY = 0;
	/** 标签名称最大长度 **/
	public static final int CATEGORY_MAX_NAME_LENGTH = 3;
	/** 标签树最大层级 **/
	public static final int TAG_MAX_LEVEL = 2;
	/** 广告标签 **/
	public static final String ADVERT_TAG = "20000";
	
	/** 活动标签 **/
	public static final String ACTIVITY_TAG = "10000";
	
	/** 屏蔽标签 **/
	public static final String BANNED_TAG = "30000";

	private String tag;
	private Integer tagLevel;
	private String tagNum;
	/**
	 * No constructor sets this, so it stays null until setHigherId is called.
	 */
	private Long higherId;
	
	
	public TagDto(String tag, Integer tagLevel, String tagNum) {
		super();
		this.tag = tag;
		this.tagLevel = tagLevel;
		this.tagNum = tagNum;
	}
	
	/**
	 * Leaves tagNum null as well as higherId.
	 */
	public TagDto(String tag,Integer tagLevel){
		this.tag = tag;
		this.tagLevel = tagLevel;
	}

	public TagDto() {
		
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Integer getTagLevel() {
		return tagLevel;
	}

	public void setTagLevel(Integer tagLevel) {
		this.tagLevel = tagLevel;
	}

	public String getTagNum() {
		return tagNum;
	}

	public void setTagNum(String tagNum) {
		this.tagNum = tagNum;
	}
	

	public Long getHigherId() {
		return higherId;
	}

	public void setHigherId(Long higherId) {
		this.higherId = higherId;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
