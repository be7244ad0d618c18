package cn.com.talrevex.intersection.service.biz.entity.ckvtable;

import lombok.Data;

import java.util.Date;

/**
 * Row of a KV table tb_kvtable_0000..1023 (the table is chosen by consumerId % 1024).
 */
@Data
public class KVEntity {

    private Long id;

    private String space;

    private Long consumerId;

    private String key;

    private Integer intValue;

    private String stringValue;

    private Date gmtCreate;

    private Date gmtModified;
}
