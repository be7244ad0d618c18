/*
 * Named key-value spaces, each pairing a space string with a description; toString joins the two
 * as space:desc.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.enums;

public enum KVSpaceEnum {
	
	KV_SPACE_GW("goods-web","商品WEB"),
	KV_SPACE_TAAW("tuia-activity-web","推啊活动WEB");
	
	private String space;
	private String desc;
	KVSpaceEnum(String space,String desc){
		this.space=space;
		this.desc=desc;
	}
	public String getSpace() {
		return space;
	}
	@Override
	public String toString() {
		return space+":"+desc;
	}
}
