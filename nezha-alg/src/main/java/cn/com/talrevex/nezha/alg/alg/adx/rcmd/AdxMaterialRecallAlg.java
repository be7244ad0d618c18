/*
 * Narrows a list of candidate materials for real-time ranking through three recall paths: a
 * Wilson-score CTR, an rpm value, and the number of hits on the best tags. Each of the first two
 * takes the top 30. CTR and rpm come from 1-hour, 1-day and 3-day statistics mixed 0.7/0.2/0.1,
 * while tag quality uses 7-day statistics. The three lists are concatenated in CTR, rpm, tag
 * order, deduplicated and cut to 50. Independently, materials with fewer than 200 exposures over 3
 * days are returned as a separate raw set. Requests with 30 or fewer materials skip ranking and
 * return every material.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialRecallDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialRecallReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialTagStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialTopTagDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *  素材多路召回: 结合ctr、rpm和标签
 */
public class AdxMaterialRecallAlg {

    private static final Logger logger = LoggerFactory.getLogger(AdxMaterialRecallAlg.class);

    /**
     *  素材知识库: 常规的多路召回算法, 综合考虑了 点击率、rpm和标签
     * @param recallRequestDo
     * recallRequestDo.materialList 素材推荐列表
     * recallRequestDo.resoMaterialStatInfo 素材库统计信息 map <materialId, StatsInfo>
     * @return
     */
    public static AdxMaterialRecallDo adxMaterialRecall(AdxMaterialRecallReqDo recallRequestDo){

        //召回超参数 1: 根据top 标签召回  (标签胜出次数)
        Integer tagRecallSize = 10;

        //召回超参数 2: 根据 wilsonCtr / rpm 瞬时的指标 召回
        Integer recallSize = 30;

        //多路召回合并去重之后的list大小
        Integer multiRecallSize = 50;

        AdxMaterialRecallDo ret = new AdxMaterialRecallDo();
        // 参数校验
        if (!valid(recallRequestDo)) {
            return ret;
        }

        //需要进行实时排序的素材list
        List<Long> materialList = recallRequestDo.getMaterialList();

        //素材 维度的统计信息数据
        Map<Long, AdxStatsDo> resoMaterialStatInfo = Optional.ofNullable(recallRequestDo.getResoMaterialStatInfo()).orElse(new HashMap<>());

        // RAW 原生券单独处理
        Set<Long> rawList = getRawList(materialList, resoMaterialStatInfo);

        // A short list is returned whole. materialSize counts list entries including duplicates,
        // while the recall set holds each id once.
        if (materialList.size() <= recallSize) {
            ret.setRecallList(new HashSet<>(materialList));
            ret.setMaterialSize(materialList.size());
            ret.setRawList(rawList);
            return ret;
        }

        //1) 根据 wilson score, rpm 召回
        List<AdxMaterialStatDo> materialStatsList = new ArrayList<>();
        materialList.forEach(materialId -> {

            //素材维度的统计信息
            AdxStatsDo materialInfo = Optional.ofNullable(resoMaterialStatInfo.get(materialId)).orElse(new AdxStatsDo());
            AdxMaterialStatDo materialStats = getMergeStats(materialId, materialInfo);
            materialStatsList.add(materialStats);
        });

        //1.1) 根据 wilson score 召回 (使用1小时 + 1天 + 3天 的综合数据)
        List<Long> ctrFilterList = materialStatsList.stream().sorted(Comparator.comparing(AdxMaterialStatDo::getWilsonCtr).reversed()).limit(recallSize)
                                    .map(k -> k.getMaterialId())
                                    .collect(Collectors.toList());

        //1.2)根据 平均rpm 召回 (使用1小时 + 1天 + 3天 的综合数据)
        List<Long> rpmFilterList = materialStatsList.stream().sorted(Comparator.comparing(AdxMaterialStatDo::getRpm).reversed()).limit(recallSize)
                                    .map(k -> k.getMaterialId())
                                    .collect(Collectors.toList());

        //2) 根据 top胜出标签召回
        List<AdxMaterialTagStatDo> tagStatsList = new ArrayList<>();
        //标签维度的统计信息数据
        Map<Long, AdxStatsDo> resoTagStatInfo = Optional.ofNullable(recallRequestDo.getResoTagStatInfo()).orElse(new HashMap<>());
        // Each tag is scored from its 7-day exposures and clicks only. The mixed short-term
        // windows are used for materials.
        resoTagStatInfo.forEach((k, v) -> {
            AdxIndexStatsDo last7DayInfo = AdxStatData.getAdxTimeIndex(v, "7day");
            Double wilsonCtr = AdxStatData.getWilsonScore(last7DayInfo.getClickCnt(), last7DayInfo.getExpCnt());
            AdxMaterialTagStatDo tagStats = new AdxMaterialTagStatDo(k, last7DayInfo.getExpCnt(), last7DayInfo.getClickCnt(), wilsonCtr);
            tagStatsList.add(tagStats);
        });

        //top N 用于召回的的tag
        List<AdxMaterialTagStatDo> topTagInfo = tagStatsList.stream().sorted(Comparator.comparing(AdxMaterialTagStatDo::getWilsonCtr).reversed()).limit(tagRecallSize).collect(Collectors.toList());
        List<Long> topTagList = topTagInfo.stream().map(AdxMaterialTagStatDo::getTagId).collect(Collectors.toList());

        //候选素材, 命中 top tag 的统计信息
        List<AdxMaterialTopTagDo> hitTagInfo = new ArrayList<>();
        Map<Long, List<Long>> materialTagList = Optional.ofNullable(recallRequestDo.getMaterialTagList()).orElse(new HashMap<>());
        materialList.forEach(materialId -> {
            //该素材的打标签列表
            List<Long> tagList = Optional.ofNullable(materialTagList.get(materialId)).orElse(new ArrayList<>());
            // A tag listed twice on a material counts twice toward its hit count. Materials
            // without tags get zero hits.
            List<Long> intersection = tagList.stream().filter(tag -> topTagList.contains(tag)).collect(Collectors.toList());

            //命中 top tag 的数量
            AdxMaterialTopTagDo hitTagDo = new AdxMaterialTopTagDo(materialId, intersection.size(), intersection);
            hitTagInfo.add(hitTagDo);

        });

        //召回结果 tagList, 从高到低排序, 取前N
        List<AdxMaterialTopTagDo> tagFilterList = hitTagInfo.stream().sorted(Comparator.comparing(AdxMaterialTopTagDo::getHitTagCnt).reversed()).limit(recallSize).collect(Collectors.toList());

        Set<Long> recallList = mergeMultiRecallList(multiRecallSize, ctrFilterList, rpmFilterList, tagFilterList);

        //补充返回参数
        ret.setRecallList(recallList);
        ret.setRawList(rawList);
        ret.setMaterialSize(materialList.size());
        ret.setMaterialStatsList(materialStatsList);
        ret.setCtrFilterList(ctrFilterList);
        ret.setRpmFilterList(rpmFilterList);
        ret.setTagFilterList(tagFilterList);
        ret.setTopTagList(topTagInfo);

        return ret;
    }


    /**
     * The material list must be non-null and non-empty. Each rejection is logged at warn level
     * with the request's identifying fields.
     */
    private static Boolean valid(AdxMaterialRecallReqDo recallRequestDo) {
        Boolean ret = true;
        if (recallRequestDo == null) {
            logger.warn("AdxMaterialRecallAlg.adxMaterialRecall() input params valid, params recallRequestDo is null");
            return false;
        }
        if (CollectionUtils.isEmpty(recallRequestDo.getMaterialList())) {
            logger.warn("AdxMaterialRecallAlg.adxMaterialRecall() input params valid, params materialList is null, params resourceId is {}, params adxRatioType is {}, params pictureType is {}",
                    recallRequestDo.getResourceId(), recallRequestDo.getAdxRatioType(), recallRequestDo.getPictureType());
            return false;
        }
        return ret;
    }

    /**
     * Mixes the three time windows so that the last hour counts most. The weights sum to 1.0. For
     * example, exposures of 100, 1000 and 3000 give about 70 + 200 + 300 = 570. Exposures, clicks,
     * bids and both consumption figures are mixed the same way before the Wilson score and rpm are
     * derived.
     */
    private static AdxMaterialStatDo getMergeStats(Long materialId, AdxStatsDo materialInfo){
        //使用混合数据，近期的占比更大些
        Double r1 = 0.7,  r2 = 0.2, r3 = 0.1;

        AdxIndexStatsDo last1HourInfo = AdxStatData.getAdxTimeIndex(materialInfo, "1hour");
        AdxIndexStatsDo last1DayInfo = AdxStatData.getAdxTimeIndex(materialInfo, "1day");
        AdxIndexStatsDo last3DayInfo = AdxStatData.getAdxTimeIndex(materialInfo, "3day");

        Long exp = DataUtil.double2Long(r1 * last1HourInfo.getExpCnt() + r2 * last1DayInfo.getExpCnt() + r3 * last3DayInfo.getExpCnt());
        Long click = DataUtil.double2Long(r1 * last1HourInfo.getClickCnt() + r2 * last1DayInfo.getClickCnt() + r3 * last3DayInfo.getClickCnt());
        Double wilsonCtr = AdxStatData.getWilsonScore(click, exp);

        Long bid = DataUtil.double2Long(r1 * last1HourInfo.getBidCnt() + r2 * last1DayInfo.getBidCnt() + r3 * last3DayInfo.getBidCnt());
        Long adxConsume = DataUtil.double2Long(r1 * last1HourInfo.getAdxConsume() + r2 * last1DayInfo.getAdxConsume() + r3 * last3DayInfo.getAdxConsume());
        Long advertConsume = DataUtil.double2Long(r1 * last1HourInfo.getAdvertConsume() + r2 * last1DayInfo.getAdvertConsume() + r3 * last3DayInfo.getAdvertConsume());
        Double rpm = AdxStatData.getRpm(bid, adxConsume, advertConsume);

        AdxMaterialStatDo ret = new AdxMaterialStatDo(materialId, exp, click, wilsonCtr, bid, adxConsume, advertConsume, rpm);

        return ret;
    }

    /**
     *
     * 将多个召回的list综合起来, 去重 取前N个
     * @param multiRecallSize
     * @param ctrFilterList 根据 wilsonCtr 召回
     * @param rpmFilterList 根据 rpm 召回
     * @param tagFilterList 根据top 标签召回(标签胜出的次数)
     * @return
     */
    private static Set<Long> mergeMultiRecallList(Integer multiRecallSize, List<Long> ctrFilterList, List<Long> rpmFilterList, List<AdxMaterialTopTagDo> tagFilterList){

        List<Long> mergeList = new ArrayList<>();

        // The order of these three loops sets priority: when the deduplicated total exceeds 50,
        // CTR picks are kept first, then rpm picks, and tag picks only fill what is left.
        ctrFilterList.forEach( material -> mergeList.add(material) );
        rpmFilterList.forEach( material -> mergeList.add(material) );
        tagFilterList.forEach(materialDo -> mergeList.add(materialDo.getMaterialId()));

        // distinct keeps the first occurrence, and limit applies after deduplication. For example,
        // 30 CTR ids plus 15 new rpm ids leave room for only 5 tag ids. The final Set does not
        // keep this order.
        Set<Long> ret = mergeList.stream().distinct().limit(multiRecallSize).collect(Collectors.toSet());

        return ret;
    }


    /**
     * 获取RAW原生券列表
     */
    public static Set<Long> getRawList(List<Long> materialList, Map<Long, AdxStatsDo> resoMaterialStatInfo) {
        //RAW 流量小于阈值
        long expLimit = 200;

        List<Long> rawList = new ArrayList<>();
        materialList.forEach(materialId -> {
            //素材维度的统计信息
            AdxStatsDo materialInfo = Optional.ofNullable(resoMaterialStatInfo.get(materialId)).orElse(new AdxStatsDo());
            AdxIndexStatsDo last3DayInfo = AdxStatData.getAdxTimeIndex(materialInfo, "3day");

            // 针对RAW原生券, 流量小于阈值
            if (last3DayInfo.getExpCnt() < expLimit) {
                rawList.add(materialId);
            }
        });
        // Converting to a Set removes any duplicate material ids from the input list.
        Set<Long> ret = rawList.stream().collect(Collectors.toSet());

        return ret;
    }

}
