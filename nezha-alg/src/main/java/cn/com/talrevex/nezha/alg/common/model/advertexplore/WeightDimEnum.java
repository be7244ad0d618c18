/*
 * Lists weight dimensions, each with a Chinese description and a string id from "0" to "8"; the
 * constructor takes the description first, the reverse of ReasonType's order.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

public enum WeightDimEnum {
    MODEL("模型维度", "0"),
    MEDIA("媒体", "1"),
    MEDIA_AND_TRADE("媒体&行业", "2"),
    MEDIA_AND_ACCOUNT("媒体&广告主", "3"),
    MEDIA_AND_ADVERT("媒体&广告", "4"),
    MEDIA_AND_ORIENT("媒体&配置", "5"),
    COST("成本偏差", "6"),
    CTR_NUM("CTR数量", "7"),
    CVR_NUM("CVR数量", "8");

    private String desc;
    private String id;

    /**
     * Each id equals the constant's ordinal written as text, for example COST is ordinal 6 with id
     * "6"; reordering the constants would break that match.
     */
    WeightDimEnum(String desc, String id) {
        this.desc = desc;
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
