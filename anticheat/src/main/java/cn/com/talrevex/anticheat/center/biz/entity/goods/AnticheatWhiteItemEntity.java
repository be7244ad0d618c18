package cn.com.talrevex.anticheat.center.biz.entity.goods;

import java.util.Date;

import lombok.Data;

/**
 * An item that no anticheat strategy stops.
 */
@Data
public class AnticheatWhiteItemEntity {

    private Long id;
    private Long itemId;
    private Date gmtCreate;
    private Date gmtModified;
}
