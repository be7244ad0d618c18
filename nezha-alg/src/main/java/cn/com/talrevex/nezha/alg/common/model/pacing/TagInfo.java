package cn.com.talrevex.nezha.alg.common.model.pacing;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Real-time performance of one user-interest tag for an advert (orientId null) or a package:
 * clicks, conversions and cost. Tag type 1 is judged on its own CVR and CPA, type 0 (default) on
 * the package's cost bias.
 */
@Data
@NoArgsConstructor
public class TagInfo {
    Long advertId;
    Long orientId;
    String tag;
    int tagType;
    Long curClkCnt;
    Long curConvCnt;
    Long curCost;

    public TagInfo(Long advertId, Long orientId, String tag, Long curClkCnt, Long curConvCnt, Long curCost) {
        this.advertId = advertId;
        this.orientId = orientId;
        this.tag = tag;
        this.curClkCnt = curClkCnt;
        this.curConvCnt = curConvCnt;
        this.curCost = curCost;
    }
}
