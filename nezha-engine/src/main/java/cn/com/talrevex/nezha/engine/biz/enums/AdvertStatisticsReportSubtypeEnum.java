/*
 * Maps eleven integer codes, 0 to 10 in declaration order, to Chinese labels for advert report
 * subtypes; getDescByCode is the reverse lookup.
 */
package cn.com.talrevex.nezha.engine.biz.enums;

import java.util.Objects;

/**
 * 广告统计详情子类型
 *
 */
public enum AdvertStatisticsReportSubtypeEnum {
    LAND(0,"落地页转化"),
    INSTALL(1,"安装APP"),
    START(2,"启动APP"),
    REGISTER(3,"注册账号"),
    ACTIVATION(4,"激活账号"),
    LOGIN(5,"登录账号"),
    PAY(6,"用户付费"),
    ING(7,"用户进件"),
    COMPLETE(8,"用户完件"),
    SIGN(9,"用户签收"),
    REJECT(10,"留存")

    ;



    private String desc;
    private Integer code;

    AdvertStatisticsReportSubtypeEnum(Integer code,String desc) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Changes the code on the one shared constant, and every later getDescByCode call sees the new
     * value.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Linear scan of values() using Objects.equals, so a null or unmatched code such as 11 yields
     * "未知", never null.
     */
    public static String getDescByCode(Integer code){
        for(AdvertStatisticsReportSubtypeEnum item:AdvertStatisticsReportSubtypeEnum.values()){
            if(Objects.equals(item.getCode(),code)){
                return item.getDesc();
            }
        }
        return "未知";
    }
}
