/*
 * Serializable Lombok data row of a tag with its name, parent id and level, compared by all five
 * fields.
 */
package cn.com.talrevex.nezha.engine.biz.entity.tuia.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Row of the tuia tag library.
 */
@Data
public class TagLibraryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tagId;
    private String tagName;
    private Long parentId;
    private Integer level;

}
