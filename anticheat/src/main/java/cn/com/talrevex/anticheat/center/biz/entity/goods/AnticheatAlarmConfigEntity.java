package cn.com.talrevex.anticheat.center.biz.entity.goods;

import java.util.Date;

import lombok.Data;

/**
 * Settings of an alarm: every circle minutes, counts at or over threshold go by SMS to phone.
 */
@Data
public class AnticheatAlarmConfigEntity {

    private Long id;
    private String name;
    /** minutes */
    private int circle;
    private int threshold;
    private String phone;
    private Date gmtCreate;
    private Date gmtModified;
}
