package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * A tag with its level, parent and id path.
 */
@Data
public class TagCTRVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long tagId;
    private String tag;
    private int level;
    private long higherTagId;
    private String tagIds;

}
