package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Candidate advert of a v2 request: fee and charge type, goods facts, tags, materials (id set
 * and material id to tag ids) and its statistics.
 */
@Data
public class AdvertNewDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private String accountId;
    private Long advertOrientationPackageId;
    private Long fee;
    private Integer chargeType;
    private Long count;
    private Double ctr;
    private Double cvr;
    private Long launchCnt;
    private Long actExpCnt;
    private String promoteUrl;
    private Long matchTagNums;
    private Long goodsId;
    private Long price;
    private Long cost;
    private Long catId;
    private Long brandId;
    private Long viewCount;
    private Long buyCount;
    private Collection<Long> tags;
    private Set<Long> materialId;
    private Map<Long, Set<Long>> materialMap;

    /**
     * The advert's materials keyed by advert id: the material id set, or the materials of the
     * material map when no id set was given. Test draws and normal draws read the same materials.
     */
    public Map<Long, List<MaterialDto>> getAdvertMaterialMap(boolean test) {
        Collection<Long> ids = materialId != null ? materialId : (materialMap != null ? materialMap.keySet() : Collections.emptySet());
        List<MaterialDto> materials = new ArrayList<>(ids.size());
        for (Long id : ids) {
            MaterialDto materialDto = new MaterialDto();
            materialDto.setId(id);
            materials.add(materialDto);
        }
        return Collections.singletonMap(advertId, materials);
    }
}
