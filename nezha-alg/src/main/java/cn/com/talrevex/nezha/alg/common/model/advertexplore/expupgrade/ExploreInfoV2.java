/*
 * Per-advert exploration snapshot that combines app-level and advert-level counts, consumption,
 * and CTR/CVR feature results, with accessors generated by Lombok.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore.expupgrade;

import cn.com.talrevex.nezha.alg.common.model.advertexplore.explore.AppAdvertResult;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class ExploreInfoV2 {
    Long             appId;
    /**
     * Only advertId and convertType feed equals and hashCode, so records that differ in appId or
     * counts compare equal and collapse as HashSet or HashMap keys.
     */
    @EqualsAndHashCode.Include
    Long             advertId;
    @EqualsAndHashCode.Include
    Long             convertType;
    /**
     * Starts at 0 rather than null.
     */
    Integer          isNewAdvert = 0;

    AppAdConvType    appAdConv;

    Long             appAdBidCnt;

    Long             appAdExpCnt;

    Long adExpoCnt;

    Long adClickCnt;

    Long adConvCnt;

    Long adExpConsume;

    Long adOcpcConsume;

    AppAdvertResult  appAdCtrFeature;

    AppAdvertResult  appAdCvrFeature;
}
