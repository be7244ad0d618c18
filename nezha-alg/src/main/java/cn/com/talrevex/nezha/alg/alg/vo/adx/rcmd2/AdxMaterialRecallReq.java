/*
 * Holds nullable boxed inputs only; Lombok @Data generates accessors, equals, hashCode and
 * toString from them.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.List;

/**
 * Adx素材召回请求
 **/
@Data
public class AdxMaterialRecallReq {

    private Long groupId;
    private Long resourceId;
    private Long adxRatioType;
    private Integer pictureType;
    /**
     * A List, so order and duplicate ids survive here.
     */
    private List<Long> materialList;

}
