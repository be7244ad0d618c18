package cn.com.talrevex.service.domain.dataobject;

import java.io.Serializable;

import lombok.Data;

/**
 * An app's own item with its per-consumer exchange limit.
 */
@Data
public class AppItemDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer limitCount;
}
