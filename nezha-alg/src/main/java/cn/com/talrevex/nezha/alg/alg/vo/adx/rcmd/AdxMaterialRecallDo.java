/*
 * Serializable result of a material recall: two id sets, a size, and lists of stats and filtered
 * ids or tags; Lombok @Data generates accessors, equals and hashCode for every field.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

@Data
public class AdxMaterialRecallDo implements Serializable {
    private static final long serialVersionUID = -3806779903726584529L;
    private Set<Long> recallList;
    private Set<Long> rawList;
    private Integer materialSize;
    private List<AdxMaterialStatDo> materialStatsList;
    List<Long> ctrFilterList;
    List<Long> rpmFilterList;
    List<AdxMaterialTopTagDo> tagFilterList;
    List<AdxMaterialTagStatDo> topTagList;
}
