package cn.com.talrevex.service.domain.dataobject;

import java.io.Serializable;

import lombok.Data;

/**
 * A platform item with its per-consumer exchange limit.
 */
@Data
public class ItemDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer limitCount;
}
