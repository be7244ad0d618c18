package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Row of the new-advert pool: a newly added advert with its fee.
 */
@Data
public class AdvertRcmdNewAddAdvertEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long advertId;
    private long fee;
    private Date gmtCreate;
    private Date gmtModified;

}
