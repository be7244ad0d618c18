/*
 * Serializable holder pairing an order id with its DegradedLogVO list; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.vo.advert.DegradedLogVO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class DegradedLogEntity implements Serializable {
    private static final long serialVersionUID = 3218067937371543888L;
    private String orderId;
    private List<DegradedLogVO> adverts;
}
