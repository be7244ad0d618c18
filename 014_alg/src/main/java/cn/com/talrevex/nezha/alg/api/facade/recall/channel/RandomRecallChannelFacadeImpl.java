/*
 * Picks up to num adverts at random from those the request lists. execute keeps the input adverts
 * whose id is in the request's advert id list. When fewer than num remain, it returns them all;
 * otherwise it shuffles them and takes the first num. Each advert is wrapped by newResult and
 * keyed by buildKey.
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

/**
 * 随机召回通道
 *
 */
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
        // num is read under key "0" and defaults to 5 when absent; a null or non-positive value
        // leads to an empty map.
        Integer nums = randomRequest.getNum().getOrDefault("0", 5);
        //check if null
        if (CollectionUtils.isNotEmpty(advertIds) && nums != null && nums > 0) {
            //保留请求中指定的广告
            List<RandomAdvertDTO> retained = adverts.values().stream().filter(pkg -> pkg != null && advertIds.contains(pkg.getAdvertId())).collect(Collectors.toList());
            //当保留的广告数小于num时全部返回
            if (retained.size() < nums) {
                // No shuffle is needed when everything is returned: 3 retained with num 5 returns
                // all 3. toMap throws if two results build the same key.
                return retained.stream()
                        .map(this::newResult)
                        .collect(Collectors.toMap(BaseResult::buildKey, e -> e));
            }
            // The shuffle runs before limit, so which num adverts survive is random.
            Collections.shuffle(retained);
            // Exactly nums adverts are taken from the shuffled list.
            int random = ThreadLocalRandom.current().nextInt(nums);
            return retained.stream().limit(nums)
                    .map(this::newResult)
                    .collect(Collectors.toMap(BaseResult::buildKey, e -> e));
        }
        return Collections.emptyMap();
    }
}
