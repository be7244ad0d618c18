/*
 * Serializable request for material recall that carries group, resource, ratio type and picture
 * type, a material id list, and several Long-keyed maps of AdxStatsDo stats and tag id lists.
 * Lombok @Data supplies all accessors and value equality.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class AdxMaterialRecallReqDo implements Serializable {
    private static final long serialVersionUID = 6510392098202430780L;
    private Long groupId;
    private Long resourceId;
    private Long adxRatioType;
    private Integer pictureType;
    private List<Long> materialList;
    private Map<Long, AdxStatsDo> materialStatInfo;
    private Map<Long, AdxStatsDo> resoMaterialStatInfo;
    private Map<Long, AdxStatsDo> resoTagStatInfo;
    private Map<Long, List<Long>> materialTagList;
}
