/*
 * Picks adverts from a candidate list in two ways that share one Random and the same null-or-empty
 * guard. getNextAdvertID draws one advert from the first n entries with probability proportional
 * to its positive weight, falls back to the first entry, and returns null on internal errors.
 * getTopNAdvertID sorts the whole list in place with ComparatorAdvertResortVo, takes the first n,
 * and converts them to AdvertDto with integer-scaled weights, rethrowing failures as
 * RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.service.bo;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.support.ComparatorAdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.support.TranToDto;
import cn.com.talrevex.nezha.engine.biz.vo.AdvertResortVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 广告分配算法
 */
@Service
public class AdvertAllocationBo {
    private Logger logger = LoggerFactory.getLogger(AdvertAllocationBo.class);

    // 随机发生器
    private Random rand = new Random();

    /**
     * 方案一：选择top N 广告，并按照权重大小，随机返回其中某一条广告ID
     *
     * @param n                  top N 的数
     * @return AdvertID
     */
    public Long getNextAdvertID(List<AdvertResortVo> advertResortVoList, int n) {
        Long advertId = null;
        // 参数检查
        paramCheck(advertResortVoList);
        // paramCheck runs before this try, so a null or empty list surfaces as
        // RecommendEngineException rather than a null id.
        try {
            // 确保 n在[1,size]之间范围内
            n = Math.max(n, 1);
            // Clamps n into [1, size]: 0 becomes 1 and 10 on a 4-entry list becomes 4; these are
            // the first n in the caller's order, not sorted here.
            n = Math.min(n, advertResortVoList.size());

            // 获取top N的候选广告列表
            List<AdvertResortVo> advertResortVoTopNList = advertResortVoList.subList(0, n);

            // 获取总权重
            Double weightTotal = getWeightTotol(advertResortVoTopNList);
            // Only positive weights are summed, so the total is 0 when none are positive; that
            // passes this check, makes r 0, and ends in the first-entry fallback below.
            if (weightTotal == null || weightTotal < 0) {
                logger.error("advertAllocationService.weightTotol invalid,weightTotol=" + weightTotal);
                return advertId;
            }

            // 在[0,weightTotol)之间随机选取的一个数
            double r = rand.nextDouble() * (weightTotal - 0) + 0;

            //选择广告
            double w = 0;
            // 只保留top N中权重为正数的广告
            List<AdvertResortVo> advertResortVoSubList = getFilterAdvertResortVoList(advertResortVoTopNList);

            // Cumulative walk over the sorted positive-weight entries: weights 0.2, 0.5, 0.3 give
            // total 1.0, and r = 0.6 stops at the second since 0.6 <= 0.7; each advert's chance is
            // its weight over the total whatever the order.
            for (int i = 0; i < advertResortVoSubList.size(); i++) {
                w += advertResortVoSubList.get(i).getWeight();
                if (r <= w) {
                    advertId = advertResortVoSubList.get(i).getAdvertId();
                    break;
                }
            }
            // 如果随机的数无法命中任何一个广告，则返回top N中的第一个
            if (advertId == null) {
                // Reached when the filtered list is empty, returning the first of the top N even
                // though its weight is not positive.
                advertId = advertResortVoTopNList.get(0).getAdvertId();
            }
        } catch (Exception e) {
            logger.error("advertAllocationService.getNextAdvertID happen error", e);
            return advertId;
        }

        return advertId;
    }

    /**
     * 方案二：返回top N的按权重大小的TOP N广告
     *
     * @return List<AdvertDto>
     */
    public List<AdvertDto> getTopNAdvertID(List<AdvertResortVo> advertResortVoList, int n) {
        List<AdvertDto> advertDtoList = new ArrayList<>();
        // 参数检查
        paramCheck(advertResortVoList);

        try {
            // 确保 n在[0,advertResortVoList.size()]之间
            n = Math.max(n, 0);
            n = Math.min(n, advertResortVoList.size());

            //排序
            Comparator<AdvertResortVo> rankCmp = new ComparatorAdvertResortVo();
            // Sorting mutates the caller's list, so it stays reordered after this call returns.
            Collections.sort(advertResortVoList, rankCmp);
            // 获取top N的候选广告列表
            List<AdvertResortVo> advertResortVoTopNList = advertResortVoList.subList(0, n);
            for (AdvertResortVo advertResortVo : advertResortVoTopNList) {
                // 权重扩大10000倍
                Long weightNew = Math.round(advertResortVo.getWeight() * 10000.0);
                AdvertDto advertDto = TranToDto.toAdvertDto(advertResortVo.getAdvertId(), weightNew.intValue(), advertResortVo.getRank());
                // Null conversions are skipped, so the result can hold fewer than n entries.
                if (advertDto != null) {
                    advertDtoList.add(advertDto);
                }

            }
            return advertDtoList;

        } catch (Exception e) {
            logger.error("advertAllocationService.getTopNAdvertID happen error", e);
            //有异常直接抛出，让调用方处理
            throw new RecommendEngineException("advertAllocationService.getTopNAdvertID  happend error", e);
        }

    }


    // 过滤出正权重广告
    private List<AdvertResortVo> getFilterAdvertResortVoList(List<AdvertResortVo> advertResortVoList) {
        // Builds a new list, so the sort below leaves the input untouched; zero and negative
        // weights are dropped.
        List<AdvertResortVo> effectAdvertResortVoList = new ArrayList<>();
        for (AdvertResortVo advertResortVo : advertResortVoList) {
            if (advertResortVo.getWeight() > 0) {
                effectAdvertResortVoList.add(advertResortVo);
            }
        }
        // 根据排名进行排序
        Comparator<AdvertResortVo> rankCmp = new ComparatorAdvertResortVo();
        Collections.sort(effectAdvertResortVoList, rankCmp);
        return effectAdvertResortVoList;

    }

    // 获取总权重
    private Double getWeightTotol(List<AdvertResortVo> advertResortVoList) {
        // Uses the same positive-only rule as the filter, so the cumulative walk ends exactly at
        // this total, e.g. 0.4, -0.2, 0.6 sum to 1.0.
        Double weightTotol = 0.0;
        try {
            for (AdvertResortVo advertResortVo : advertResortVoList) {
                if (advertResortVo.getWeight() > 0) {
                    weightTotol += advertResortVo.getWeight();
                }
            }

        } catch (Exception e) {
            // On an exception the partial sum reached so far is returned.
            logger.error("advertAllocationService.getWeightTotol happend error", e);
            return weightTotol;
        }

        return weightTotol;

    }

    // 参数检查
    private void paramCheck(List<AdvertResortVo> advertResortVoList) {
        if (advertResortVoList != null && advertResortVoList.size() != 0) {
            return;
        } else {
            logger.error("advertAllocationService.paramCheck  advertResortVoList invalid");
            //有异常直接抛出，让调用方处理
            throw new RecommendEngineException("advertAllocationService.paramCheck  advertResortVoList invalid\u951b\u5bb2lease check param\u951b\ufffd");
        }
    }

}
