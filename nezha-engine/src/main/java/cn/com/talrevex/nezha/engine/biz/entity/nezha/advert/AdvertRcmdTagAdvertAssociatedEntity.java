package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Tag to advert association row: an advert carrying a tag, with its fee.
 */
@Data
public class AdvertRcmdTagAdvertAssociatedEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tagId;
    private long advertId;
    private long fee;
    private Date gmtCreate;
    private Date gmtModified;

}
