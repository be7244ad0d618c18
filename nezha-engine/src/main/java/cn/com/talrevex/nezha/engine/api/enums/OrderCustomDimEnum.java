/*
 * Maps the integer dimension codes 1 to 4 to constants with descriptions, and the enum is marked
 * deprecated.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Objects;

@Deprecated
public enum OrderCustomDimEnum {
    NEW_TRADE(1, "行业(新行业)"),
    RESOURCE_NAME(2, "资源名称"),
    ADVERTISER(3, "广告主id"),
    ADVERT(4, "广告计划id");

    private Integer type;

    private String desc;



    /**
     * Linear scan using Objects.equals, so a null type or an unmatched one such as 5 returns null
     * instead of throwing.
     */
    public static OrderCustomDimEnum getByType(Integer type){
        for (OrderCustomDimEnum enumVal : OrderCustomDimEnum.values()) {
            if (Objects.equals(type, enumVal.getType())) {
                return enumVal;
            }
        }
        return null;
    }

    public Integer getType() {
        return type;
    }


    public String getDesc() {
        return desc;
    }



    OrderCustomDimEnum(Integer type, String desc){
        this.type = type;
        this.desc = desc;
    }
}
