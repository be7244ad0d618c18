package cn.com.talrevex.anticheat.center.api.domain.goods;

import java.io.Serializable;

import lombok.Data;

/**
 * The goods being exchanged.
 */
@Data
public class GoodsParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /** goods type */
    private Integer gtype;
    /** goods id */
    private Long gid;
    /** how many times one device may exchange these goods per day; null: no limit */
    private Integer limitCount;
}
