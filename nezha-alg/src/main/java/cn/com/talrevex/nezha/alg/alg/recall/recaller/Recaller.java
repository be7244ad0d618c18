/*
 * Declares recall as a static interface method. As shown, it ignores its input and returns null.
 */
package cn.com.talrevex.nezha.alg.alg.recall.recaller;

import cn.com.talrevex.nezha.alg.alg.recall.data.AdInputDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.CandidateDto;

import java.util.List;

public interface Recaller {

    static List<CandidateDto> recall(List<AdInputDto> adInputDtoList) {
        return null;
    }
}
