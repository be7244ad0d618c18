/*
 * Computes, for each advert in a request, a blended CTR and CVR from historical statistics and
 * model predictions, plus a rank score equal to fee times CTR. getMergeAdvertStat indexes the stat
 * DTOs by advert ID and reads the app-wide CTR from the entry keyed 0. For each advert,
 * getAdvertStatData merges four statistic dimensions through mergeStatisticData and
 * getEffectiveValue, and getAdvertCtr and getAdvertCvr then blend that result with the prediction.
 * For CPA adverts, the fee is replaced by bid × CVR × a per-advert factor, which is read through a
 * Guava cache that reloads from RoiControllerDao.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.merge;

import cn.com.talrevex.nezha.compute.api.dto.AdvertAppStatDto;
import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.enums.ChargeTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.enums.StatDataTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.RoiControllerDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.RoiControllerEntity;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.common.utils.FormatUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 广告商品的ctr合并 service
 */
@Service
public class AdvertCtrMergeService {
    private static final Logger logger = LoggerFactory.getLogger(AdvertCtrMergeService.class);


    @Autowired
    private RoiControllerDao roiControllerDao;

    /**
     * Per-advert factor keyed by advert ID; entries expire 10 seconds after being written, so a
     * changed database row shows up in CPA fees within that window.
     */
    private LoadingCache<Long,Double> cache ;


    {
        // The loader dereferences roiControllerDao only when a key is loaded, at request time, so
        // it is not affected by this initializer running during construction before Spring injects
        // the field.
        cache = CacheBuilder.newBuilder()
                .expireAfterWrite(10, TimeUnit.SECONDS).build(new CacheLoader<Long, Double>() {
                    @Override
                    public Double load(Long advertId) throws Exception {
                        RoiControllerEntity entity = roiControllerDao.queryByAdvertId(String.valueOf(advertId));
                        // With no row, the factor is 1, so the CPA fee is just bid × CVR.
                        if(entity==null){
                            return 1D;
                        }
                        return entity.getFactor();
                    }
                });
    }

    /**
     * 获取融合后的统计
     *
     * @param advertAppStatDtos
     * @param advertList
     * @param advertStatDimWeightVo
     * @param ctrPreMap
     * @param cvrPreMap
     * @return 广告合并数据
     */
    public List<AdvertResortVo> getMergeAdvertStat(List<AdvertAppStatDto> advertAppStatDtos,
                                                   List<AdvertNewDto> advertList,
                                                   AdvertStatDimWeightVo advertStatDimWeightVo,
                                                   Map<Long, Double> ctrPreMap,
                                                   Map<Long, Double> cvrPreMap) {

        List<AdvertResortVo> advertResortVoList = new ArrayList<>();
        // A null weight object or an empty advert list returns an empty list before profiling
        // starts, which is why no release is needed on this path.
        if (null == advertStatDimWeightVo || CollectionUtils.isEmpty(advertList)) {
            logger.warn("getMergeAdvertStat param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertResortVoList;
        }
        try {
            // Paired with DBTimeProfile.release in the finally block, so the profiling scope is
            // closed even when an exception escapes.
            DBTimeProfile.enter("getMergeAdvertStat");
            // Maps.uniqueIndex throws on a null list, a null advert ID or a duplicate advert ID;
            // the catch below turns any of these into RecommendEngineException.
            ImmutableMap<Long, AdvertAppStatDto>
                    advertAppStatMap = Maps.uniqueIndex(advertAppStatDtos, AdvertAppStatDto::getAdvertId);
            //获取所在应用的应用的平均ctr
            Optional<Double> appStatCtr = getAppStatData(advertAppStatMap);
            //统计ctr 的权重
            double statCtrWeight = advertStatDimWeightVo.getStatCtrWeight();
            //预估ctr 的权重
            double preCtrWeight = advertStatDimWeightVo.getPreCtrWeight();
            //统计cvr 的权重
            double statCvrWeight = advertStatDimWeightVo.getStatCvrWeight();
            //预估cvr 的权重
            double preCvrWeight = advertStatDimWeightVo.getPreCvrWeight();
            //遍历广告数据
            for (AdvertNewDto advertNewDto : advertList) {
                Long advertId = advertNewDto.getAdvertId();
                // A missing entry yields null, which makes the advert count as new and sends its
                // statistics to the fallback values.
                AdvertAppStatDto advertAppStatDto = advertAppStatMap.get(advertId);
                double ctr = 0D;
                double statCtr = 0D;
                double preCtr = 0D;
                double rankScore = 0D;
                boolean newAddAdStatus = true;
                double statDimMatchWeight = 1.00D;
                // This is the starting fee, or 0 when the DTO has none; only CPA adverts have it
                // recomputed below.
                long fee = getAdvertFee(advertNewDto);
                // In the steps below, the app-wide CTR is scaled by 0.7 before it serves as the
                // CTR fallback (an app CTR of 0.04 becomes 0.028); CVR gets no app fallback and so
                // defaults to 0.01.
                boolean repeatStatus = false;
                //获取重复购买状态
                repeatStatus = repeatStatus(advertNewDto);
                //获取新增广告状态
                newAddAdStatus = isNewAddAdvert(advertAppStatDto);
                //计算ctr的统计数据
                statCtr = getAdvertStatData(advertAppStatDto, repeatStatus, StatDataTypeEnum.CTR, appStatCtr.map(v -> v * 0.7));
                //预测数据
                preCtr = getAdvertPreData(ctrPreMap, advertId);
                //计算ctr 并返回
                ctr = getAdvertCtr(statCtr, statDimMatchWeight, statCtrWeight, preCtr, preCtrWeight, newAddAdStatus);

                //cvr数据
                double statCvr = getAdvertStatData(advertAppStatDto, repeatStatus, StatDataTypeEnum.CVR, Optional.empty());
                //预估cvr
                double preCvr = getAdvertPreData(cvrPreMap, advertId);
                //cvr数据
                double cvr = getAdvertCvr(statCvr, statDimMatchWeight, statCvrWeight, preCvr, preCvrWeight, newAddAdStatus);

                //CPA广告数据改造
                if (advertNewDto!=null && ChargeTypeEnum.CPA.getValue().equals(advertNewDto.getChargeType())){
                    // Without a bid, a CPA advert keeps the fee from getAdvertFee, which is 0 in
                    // that case.
                    Long advertDtoFee = advertNewDto.getFee();
                    if (advertDtoFee!=null){
                        BigDecimal bigFee = new BigDecimal(advertDtoFee);
                        // A CVR of exactly 0 is replaced by 0.01, so the converted fee is not
                        // forced to zero.
                        BigDecimal bigCvr = new BigDecimal(cvr==0?0.01d:cvr);
                        // cache.get throws ExecutionException if the loader fails; that propagates
                        // to the outer catch and aborts the whole batch.
                        BigDecimal factor = new BigDecimal(cache.get(advertId));
                        //核心计算公式->广告实际价值  =  广告本身出价*广告ID出价实际cvr*roi系数
                        BigDecimal convertFee = bigFee.multiply(bigCvr).multiply(factor);
                        // Half-even rounding: 2.5 becomes 2, 3.5 becomes 4.
                        fee = convertFee.setScale(0,BigDecimal.ROUND_HALF_EVEN).longValue();
                        // A product below 0.5 rounds to 0 and is raised to 1. For example, a bid
                        // of 5 with CVR 0.01 and factor 1 gives 0.05, then 0, then 1, which keeps
                        // the rank score positive whenever CTR is positive.
                        if (fee == 0L){
                            fee = 1L;
                        }
                    }
                }

                //计算出当前的效果分数rankScore
                rankScore = getAdvertRankScore(fee, ctr);
                //进行封装成对象
                AdvertResortVo advertResortVo = new AdvertResortVo();
                advertResortVo.setCtr(ctr);
                advertResortVo.setStatCtr(statCtr);
                advertResortVo.setPreCtr(preCtr);
                advertResortVo.setCvr(cvr);
                advertResortVo.setStatCvr(statCvr);
                advertResortVo.setPreCvr(preCvr);
                advertResortVo.setChargeType(ChargeTypeEnum.create(advertNewDto.getChargeType()));
                advertResortVo.setAdvertId(advertId);
                advertResortVo.setFee(fee);
                // Support is set to the constant 1 for every advert on this path.
                advertResortVo.setSupport(1L);
                advertResortVo.setRankScore(rankScore);
                advertResortVo.setStatDimMatchWeight(statDimMatchWeight);
                advertResortVo.setRepeatStatus(repeatStatus);
                advertResortVo.setNewAddAdStatus(newAddAdStatus);
                // The output has one entry per input advert, in advertList order, including
                // adverts with no statistics.
                advertResortVoList.add(advertResortVo);

            }
        } catch (Exception e) {
            // Any failure on one advert discards the whole list; no partial result is returned.
            logger.error("getMergeAdvertStat happen error", e);
            throw new RecommendEngineException("getMergeAdvertStat happen error",e);
        }finally {
            DBTimeProfile.release();
        }
        return advertResortVoList;
    }


    /**
     * 获取广告统计数据
     *
     * @param statCtr          统计ctr
     * @param statDImMatchWeight 包括统计维度权重
     * @param statCtrWeight    统计权重
     * @param preCtr           预估ctr
     * @param preCtrWeight     预估ctr权重
     * @param newAddAdStatus   是否新广
     * @return 新ctr
     */
    private double getAdvertCtr(double statCtr, double statDImMatchWeight, double statCtrWeight, double preCtr
            , double preCtrWeight, boolean newAddAdStatus) {
        // The three conditions below cover every preCtr value except NaN, so 0.05 survives only in
        // that case.
        double ret = 0.05D;
        try {
            // A prediction below 0.001 is treated as absent, and the statistic alone is used.
            if (preCtr < 0.001D) {
                ret = statCtr * statDImMatchWeight;
            }
            if (preCtr >= 0.001D && newAddAdStatus) {
                // For a new advert, the prediction is capped by the statistic, taking the smaller
                // of the two.
                ret = Math.min(preCtr, statCtr * statDImMatchWeight);
            }
            if (preCtr >= 0.001D && !newAddAdStatus) {
                // Weighted mean, e.g. stat 0.04 and prediction 0.06 with weights 3 and 1 give
                // (0.12 + 0.06) / 4 = 0.045. If both weights are 0, double division yields NaN
                // rather than an exception.
                ret = (statCtrWeight * (statCtr * statDImMatchWeight) + preCtrWeight * preCtr) / (statCtrWeight + preCtrWeight);
            }
        } catch (Exception e) {
            logger.warn("getAdvertStatistic happen error", e);
        }
        return FormatUtil.doubleFormat(ret, 6);
    }

    /**
     * 获取广告统计数据
     *
     * @param statCvr          统计cvr
     * @param statDImMatchWeight 包括统计维度权重
     * @param statCvrWeight    统计权重
     * @param preCvr           预估cvr
     * @param preCvrWeight     预估cvr权重
     * @param newAddAdStatus   是否新广
     * @return 新cvr
     */
    private double getAdvertCvr(double statCvr, double statDImMatchWeight, double statCvrWeight, double preCvr
            , double preCvrWeight, boolean newAddAdStatus) {
        // As in getAdvertCtr, the default remains only when preCvr is NaN; the absence threshold
        // here is 0.0001.
        double ret = 0.01D;
        try {
            if (preCvr < 0.0001D) {
                ret = statCvr * statDImMatchWeight;
            }
            if (preCvr >= 0.0001D && newAddAdStatus) {
                ret = Math.min(preCvr, statCvr * statDImMatchWeight);
            }
            if (preCvr >= 0.0001D && !newAddAdStatus) {
                ret = (statCvrWeight * (statCvr * statDImMatchWeight) + preCvrWeight * preCvr) / (statCvrWeight + preCvrWeight);
                // The blend is capped at 1.5 × statCvr, e.g. stat 0.02 and prediction 0.1 with
                // equal weights give 0.06, which is capped to 0.03.
                ret = Math.min(ret, statCvr * 1.5D);
            }
        } catch (Exception e) {
            logger.warn("getAdvertCvr happen error", e);
        }
        return FormatUtil.doubleFormat(ret, 6);
    }

    /**
     * 获取广告打分效果rank分数
     *
     * @param fee 广告出价
     * @param ctr 广告ctr解释
     * @return 效果得分
     */
    private double getAdvertRankScore(double fee, double ctr) {
        // The long fee is widened to double, e.g. fee 120 with CTR 0.045 gives 5.4.
        return FormatUtil.doubleFormat((fee * ctr), 6);
    }

    /**
     * 获取广告出价
     *
     * @param advertNewDto 广告投放数据
     * @return 价格
     */
    private long getAdvertFee(AdvertNewDto advertNewDto) {
        // A null DTO or a null fee gives 0, so a non-CPA advert without a fee gets a rank score of
        // 0.
        long ret = 0L;
        if (advertNewDto != null && advertNewDto.getFee() != null) {
            ret = advertNewDto.getFee();
        }
        return ret;
    }

    /**
     * 获取广告统计后的ctr
     *
     * @param advertCtr 广告的统计ctr
     * @param appCtr    应用的平均ctr
     * @return 最后得到到广告统计得后的平均ctr
     */
    private double getAdvertStatCrt(Double advertCtr, Double appCtr) {
        double ret = 0.05D;
        if (advertCtr != null) {
            ret = advertCtr;
        } else if (appCtr != null) {
            ret = appCtr;
        }
        return FormatUtil.doubleFormat(ret, 6);
    }

    /**
     * 获取广告的预估值
     *
     * @param dataPreMap 广告预测ctr或者预测cvr
     * @param advertId   广告ID
     * @return 广告预测值
     */
    private double getAdvertPreData(Map<Long, Double> dataPreMap, Long advertId) {
        double ret = 0D;
        // A null map or a missing or null entry gives 0, which falls below both prediction
        // thresholds, so CTR and CVR then rest on statistics alone.
        if (dataPreMap != null && dataPreMap.get(advertId) != null) {
            ret = dataPreMap.get(advertId);
        }
        return FormatUtil.doubleFormat(ret, 6);
    }

    /**
     * 获取应用的统计数据(只有广告ID为0的才是整个应用的统计值)
     *
     * @param advertAppStatMap 广告维度下的CTR_CVR统计数据
     * @return 返回应用的ctr
     */
    private Optional<Double> getAppStatData(ImmutableMap<Long, AdvertAppStatDto> advertAppStatMap) {
        Double ret = null;
        // The entry under advert ID 0 carries the app-level figures, not a real advert.
        AdvertAppStatDto advertAppStatDto = advertAppStatMap.get(0L);
        if (advertAppStatDto != null) {
            AdvertCtrStatDto dto = advertAppStatDto.getAppCdStat();
            // Fewer than 500 launches, or a null count, leaves the Optional empty, and the CTR
            // fallback then becomes 0.05.
            if (dto != null && dto.getLaunchCnt() != null && dto.getLaunchCnt() >= 500) {
                ret = dto.getCtr();
            }
        }
        return Optional.ofNullable(ret);
    }

    /**
     * 获取新广告状态,只要达到 七天内的 全局曝光量 小于1000 就认为是新广告
     *
     * @param advertAppStatDto 广告对应的统计数据
     * @return true, 新广, false, 不是新广
     */
    private boolean isNewAddAdvert(AdvertAppStatDto advertAppStatDto) {
        // Without stats the advert counts as new, which in getAdvertCtr and getAdvertCvr means the
        // prediction is capped by the statistic rather than blended with it.
        boolean ret = true;
        if (advertAppStatDto != null) {
            try {
                //七天内的曝光量
                AdvertCtrStatDto dto = advertAppStatDto.getGlobalR7dStat();
                // A 7-day global launch count of at least 1000 marks the advert as not new; a null
                // DTO or a null count keeps it new.
                if (dto != null && dto.getLaunchCnt() != null && dto.getLaunchCnt() >= 1000) {
                    ret = false;
                }
            } catch (Exception e) {
                logger.warn("new ad check error", e);
            }
        }
        return ret;
    }


    /**
     * 获取ctr 和 cvr 数据合并
     *
     * @param advertAppStatDto     广告对应的统计数据
     * @param isRepeat             是否是回头客
     * @param statDataTypeEnum     数据类型
     * @param appValue             应用的广告ctr统计值
     * @return CTR 和CVR融合数据
     */
    private double getAdvertStatData(AdvertAppStatDto advertAppStatDto, Boolean isRepeat, StatDataTypeEnum statDataTypeEnum, Optional<Double> appValue) {
        Double ret = null;
        //判断统计数据是否非空
        if (advertAppStatDto != null && isRepeat != null) {
            try {
                //应用为维度广告ID为维度的统计数据
                Double appCdData = getAdvertDimStatData(advertAppStatDto.getAppCdStat(), statDataTypeEnum);
                //应用为维度广告ID为维度的统计数据：回头客
                Double appCdRepeatData = getAdvertDimStatData(advertAppStatDto.getAppCdRepeatStat(), statDataTypeEnum);

                //全局为维度广告ID为维度的统计数据
                Double globalCdData = getAdvertDimStatData(advertAppStatDto.getGlobalCdStat(), statDataTypeEnum);
                //全局为维度广告ID为维度的统计数据:回头客
                Double globalCdRepeatData = getAdvertDimStatData(advertAppStatDto.getGlobalCdRepeatStat(), statDataTypeEnum);

                //应用为维度广告ID为维度7天内的统计数据
                Double appR7dData = getAdvertDimStatData(advertAppStatDto.getAppR7dStat(), statDataTypeEnum);
                //应用为维度广告ID为维度7天内的统计数据:回头客
                Double appR7dRepeatData = getAdvertDimStatData(advertAppStatDto.getAppR7dRepeatStat(), statDataTypeEnum);

                //全局为维度广告ID为维度7天内的统计数据
                Double globalR7dData = getAdvertDimStatData(advertAppStatDto.getGlobalR7dStat(), statDataTypeEnum);
                //全局为维度广告ID为维度7天内的统计数据:回头客
                Double globalR7dRepeatData = getAdvertDimStatData(advertAppStatDto.getGlobalR7dRepeatStat(), statDataTypeEnum);

                //如果是回头客的话并且是CTR类型的则使用广告ctr点击回头客数据
                if (isRepeat && statDataTypeEnum == StatDataTypeEnum.CTR) {
                    // Repeat-customer figures are used only for CTR; CVR always uses the general
                    // figures, even for repeat customers.
                    ret = mergeStatisticData(appCdRepeatData, appR7dRepeatData, globalCdRepeatData, globalR7dRepeatData, statDataTypeEnum, appValue);
                } else {
                    ret = mergeStatisticData(appCdData, appR7dData, globalCdData, globalR7dData, statDataTypeEnum, appValue);
                }

            } catch (Exception e) {
                // A swallowed exception leaves ret null, so the fallback below applies.
                logger.warn("getMergeAdvertStat happen error", e);
            }
        }
        if (ret == null) {
            // mergeStatisticData always returns a value, so this fallback is reached only with
            // missing stats, a null isRepeat, or a caught exception; for CTR, appValue already
            // includes the 0.7 scale.
            ret = appValue.orElse(statDataTypeEnum == StatDataTypeEnum.CTR ? 0.05D : 0.01D);
        }
        return ret;
    }


    /***
     * 统计维度信息融合
     * @param statCtd 应用为维度广告ID为维度的统计数据
     * @param statCr7d 应用为维度广告ID为维度，7天内的统计数据
     * @param globalStatCtd 全局为维度广告ID为维度的统计数据
     * @param globalStatCr7d 全局为维度广告ID为维度7天内的统计数据
     * @param dataTypeEnum
     * @param defaultValue 这里只有ctr才会有默认值
     * @return
     */
    private double mergeStatisticData(Double statCtd, Double statCr7d, Double globalStatCtd, Double globalStatCr7d, StatDataTypeEnum dataTypeEnum, Optional<Double> defaultValue) {
        //设置默认值为应用级别的CTR 如果应用级别为空，类型为CTR 设置为0.05 ，其他设置为0.01
        double value = defaultValue.orElse(dataTypeEnum == StatDataTypeEnum.CTR ? 0.05D : 0.01D);
        // Missing values are filled in order: global 7-day, then global, then app 7-day, then app,
        // each borrowing the value just resolved. If only global 7-day is 0.03, all four become
        // 0.03 and the result is 0.03; if all are missing, each becomes the default.
        globalStatCr7d = getEffectiveValue(globalStatCr7d, null, value);
        globalStatCtd = getEffectiveValue(globalStatCtd, globalStatCr7d, value);
        statCr7d = getEffectiveValue(statCr7d, globalStatCtd, value);
        statCtd = getEffectiveValue(statCtd, statCr7d, value);
        // The weights sum to 1.0, so the result always lies between the smallest and largest of
        // the four resolved values.
        return 0.1 * statCtd + 0.7 * statCr7d + 0.05 * globalStatCtd + 0.15 * globalStatCr7d;
    }


    /**
     * 获取有效值
     *
     * @param currentValue       当前值
     * @param nextEffectiveValue 下一个有效值
     * @param defaultValue       默认值
     * @return <p>
     * 如果当前值有效，返回当前值
     * else 如果下一个有效值有效，返回下一个有效值
     * else 返回默认值
     * </p>
     */
    private double getEffectiveValue(Double currentValue, Double nextEffectiveValue, double defaultValue) {
        // Values at or below 1e-6, including 0 and negatives, count as missing.
        if (currentValue != null && currentValue > 1e-6) {
            return currentValue;
        }
        if (nextEffectiveValue != null && nextEffectiveValue > 1e-6) {
            return nextEffectiveValue;
        }
        return defaultValue;
    }

    /**
     * 获取单个维度的CTR_CVR 统计信息
     *
     * @param dto          单个维度的统计数据
     * @param dataTypeEnum cvr=cvr数据,否则是ctr
     * @return
     */
    private Double getAdvertDimStatData(AdvertCtrStatDto dto, StatDataTypeEnum dataTypeEnum) {
        Double ret = null;
        if (dto != null && dto != null) {
            // A dimension counts only with at least 500 launches for CTR or at least 500
            // act-exposures for CVR; below that, or for any other enum value, it yields null.
            if (dataTypeEnum == StatDataTypeEnum.CTR) {
                if (dto.getLaunchCnt() != null && dto.getLaunchCnt() >= 500L) {
                    ret = dto.getCtr();
                }
            } else if (dataTypeEnum == StatDataTypeEnum.CVR) {
                if (dto.getActExpCnt() != null && dto.getActExpCnt() >= 500L) {
                    ret = dto.getCvr();
                }
            }
        }
        return ret;
    }

    /**
     * 判断是否是回头客
     *
     * @param dto 广告投放信息
     * @return null ，表示默认值，false：表示不是回头客 ，true 表示是回头客
     */
    private Boolean repeatStatus(AdvertNewDto dto) {
        // Returns null only for a null DTO; a count above 1 means a repeat customer, and a null
        // count or a count of 1 or less means not.
        Boolean ret = null;
        if (dto != null) {
            ret = false;
            if (dto.getCount() != null && dto.getCount() > 1L) {
                ret = true;
            }
        }
        return ret;
    }

}
