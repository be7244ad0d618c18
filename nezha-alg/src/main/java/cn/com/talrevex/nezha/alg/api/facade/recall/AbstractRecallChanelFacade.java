/*
 * Template for recall channels: subclasses override doRecall to judge a single advert, and can
 * call newResult to start a result that carries its ids. The input map's keys are never read;
 * output keys come only from each result's buildKey.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.base.BaseResult;
import cn.com.talrevex.nezha.alg.api.dto.base.BaseRequestDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Base of the recall channels: execute runs recall, which by default puts every candidate through
 * doRecall and keeps the results that are not null under their key.
 */
public abstract class AbstractRecallChanelFacade<A extends BaseAdvertDTO, R extends BaseRequestDTO>
        implements RecallChannelFacade<A, R> {

    /**
     * Subclasses may override this to wrap recall with extra steps; by default it adds nothing.
     */
    @Override
    public Map<String, RecallChannelResult> execute(Map<String, A> candidateSet, R request) {
        return recall(candidateSet, request);
    }

    @Override
    public Map<String, RecallChannelResult> recall(Map<String, A> candidateSet, R request) {
        // Null or empty input returns the shared immutable empty map, so callers must not add to
        // it.
        if (candidateSet == null || candidateSet.isEmpty()) {
            return Collections.emptyMap();
        }
        // Null adverts are dropped before doRecall. When two results share a key, the later one in
        // iteration order wins: two candidates of advert 7 and package 3 both map to "7_3", and
        // only one remains.
        return candidateSet.values().stream()
                .filter(Objects::nonNull)
                .map(advert -> doRecall(advert, request))
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(BaseResult::buildKey, e -> e, (o, n) -> n));
    }

    /**
     * By default every advert yields null, so a channel that does not override this returns an
     * empty map.
     */
    protected RecallChannelResult doRecall(A advert, R request) {
        return null;
    }

    /**
     * Copies only advertId and packageId; the remaining fields are left for the caller to set.
     */
    protected RecallChannelResult newResult(A advert) {
        RecallChannelResult result = new RecallChannelResult();
        result.setAdvertId(advert.getAdvertId());
        result.setPackageId(advert.getPackageId());
        return result;
    }
}
