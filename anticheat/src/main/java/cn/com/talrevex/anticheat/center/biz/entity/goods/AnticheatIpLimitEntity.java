package cn.com.talrevex.anticheat.center.biz.entity.goods;

import java.util.Date;

import lombok.Data;

/**
 * An IP on the black or white list.
 */
@Data
public class AnticheatIpLimitEntity {

    public static final String TYPE_BLACK = "black";
    public static final String TYPE_WHITE = "white";

    private Long id;
    private String ip;
    /** "black" or "white" */
    private String limitType;
    private Boolean enable;
    private Date gmtCreate;
    private Date gmtModified;
}
