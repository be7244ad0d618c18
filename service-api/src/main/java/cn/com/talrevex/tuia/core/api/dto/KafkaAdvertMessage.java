/*
 * Serializable message wrapping an advert body together with an int flag telling whether tags are
 * included; SELECT_TAG_NO and SELECT_TAG_YES are the flag's two values.
 */
package cn.com.talrevex.tuia.core.api.dto;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 代表广告的dto
 */
public class KafkaAdvertMessage implements Serializable {

    private static final long serialVersionUID = -251434674569539669L;
    
    /**是否包含标签  0：不包含；1：包含*/
    public static final int SELECT_TAG_NO = 0;
    public static final int SELECT_TAG_YES = 1;
    /**是否包含标签  0：不包含；1：包含*/
    private int selectTag;
    
    /** 广告实体 */
    private AdvertMessageBody advertMessageBody;
    
	/**
	 * The field is a primitive int, so it is 0, the same as SELECT_TAG_NO, until set.
	 */
	public int getSelectTag() {
		return selectTag;
	}
	public void setSelectTag(int selectTag) {
		this.selectTag = selectTag;
	}
	public AdvertMessageBody getAdvertMessageBody() {
		return advertMessageBody;
	}
	public void setAdvertMessageBody(AdvertMessageBody advertMessageBody) {
		this.advertMessageBody = advertMessageBody;
	}


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
