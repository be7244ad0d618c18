/*
 * Recalls a random sample of candidate adverts for the random recall channel. execute keeps the
 * non-null candidates whose advert ID appears in the request's ID list. It returns all of them
 * when there are fewer than the requested count, and otherwise shuffles them and takes that many.
 * Each result is built by newResult and given the fixed score -1.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseResult;
import cn.com.talrevex.nezha.alg.api.dto.recall.RandomAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.RandomRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class RandomRecallChannelFacadeImpl extends AbstractRecallChanelFacade<RandomAdvertDTO, RandomRequest> implements RandomRecallChannelFacade {
    @Override
    public RecallEnums.RecallChannelType getType() {
        return RecallEnums.RecallChannelType.Random;
    }

    @Override
    public Map<String, RecallChannelResult> execute(Map<String, RandomAdvertDTO> adverts, RandomRequest randomRequest) {
        if (MapUtils.isEmpty(adverts)) {
            return Collections.emptyMap();
        }
        List<Long> advertIds = randomRequest.getAdvertIds();
        // The count is read under key "0" of the request's num map and defaults to 5 when that key
        // is absent.
        Integer nums = randomRequest.getNum().getOrDefault("0", 5);
        // An empty ID list, or a count of zero or less, returns an empty map.
        if (CollectionUtils.isNotEmpty(advertIds) && nums != null && nums > 0) {
            List<RandomAdvertDTO> retained = adverts.values().stream()
                                                    .filter(pkg -> pkg != null && advertIds.contains(pkg.getAdvertId()))
                                                    .collect(Collectors.toList());
            // Fewer matches than the count skip the shuffle, e.g. 3 matches with a count of 5
            // return all 3.
            if (retained.size() < nums) {
                // Collectors.toMap throws IllegalStateException if two results share the same key.
                return retained.stream().map(this::buildRecallChannelResult).collect(Collectors.toMap(BaseResult::buildKey, e -> e));
            }
            // ThreadLocalRandom gives each thread its own generator, so concurrent requests do not
            // share one Random.
            Collections.shuffle(retained, ThreadLocalRandom.current());
            // The shuffled candidates are cut to nums, so this branch returns a random subset of
            // nums of them.
            return retained.stream().limit(nums).map(this::buildRecallChannelResult).collect(
                    Collectors.toMap(BaseResult::buildKey, e -> e));
        }
        return Collections.emptyMap();
    }

    private RecallChannelResult buildRecallChannelResult(RandomAdvertDTO pkg) {
        RecallChannelResult result = newResult(pkg);
        // Every random result gets the same score -1, so the score gives no order among them.
        result.setScore(-1D);
        return result;

    }
}
