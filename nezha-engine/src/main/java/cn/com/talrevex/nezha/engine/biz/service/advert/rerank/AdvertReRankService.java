/*
 * Reorders a request's orientation packages by rank score, then applies configured support boosts
 * and automatic CPC bidding on top of that order. newReRank first sorts by the plain score, then
 * multiplies scores by per-advert (type 1) and per-account (type 2) weights read from the
 * refreshable supportInfo setting. It keeps the boosted order only when the top package changes
 * and a random draw and a revenue-drop tolerance allow it. It then re-prices packages that have
 * auto bidding on and package type 1, and re-sorts. The rankScore values are changed in place, so
 * every list returned shares the same mutated objects.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.rerank;

import cn.com.talrevex.nezha.engine.api.enums.CPCAutoBiddingTypeEnum;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertCPCAutoService;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.RcmdTypeStatVo;
import cn.com.talrevex.nezha.engine.common.utils.ListToMapTools;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.RandomUtils;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;

/**
 * 根据配置的投放扶持信息对定向包重新排序，并对参与智能出价的定向包重新计算排序
 */
@Service
@RefreshScope
public class AdvertReRankService extends CacheService {
    @Value("${supportInfo}")
    private String supportInfo;

    /**
     * Package type that sortByCPCAuto sends to auto bidding, compared with equals against
     * getPackageType.
     */
    private static final Integer ARTIFICIAL_MANAGED = 1;
    /**
     * Used only by sortByCPCAuto to price the auto-bidding packages.
     */
    @Autowired
    private AdvertCPCAutoService advertCPCAutoService;


    /**
     * Orders the merged adverts by rank score, highest first, and numbers their ranks from 1. (It
     * takes a Collection: a List parameter would clash with reRank of the orientation packages.)
     */
    public List<AdvertResortVo> reRank(Collection<AdvertResortVo> advertResortVoList) {
        // Stream sorting is stable, so adverts with equal scores keep their input order.
        List<AdvertResortVo> ret = advertResortVoList.stream()
                .sorted(Comparator.comparingDouble(AdvertResortVo::getRankScore).reversed())
                .collect(Collectors.toList());
        // Ranks here start at 1, unlike orientation packages, whose rank and reRank start at 0.
        for (int i = 0; i < ret.size(); i++) {
            ret.get(i).setRank(i + 1);
        }
        return ret;
    }

    /**
     * Keeps the adverts that some recommended tag brought (those in the tag map), then re-ranks
     * them as {@link #reRank(Collection)}.
     */
    public List<AdvertResortVo> reRankWithFilter(List<AdvertResortVo> advertResortVoList, Map<Long, RcmdTypeStatVo> advertTagMap) {
        // A null tag map removes every advert, so the result is an empty list.
        return reRank(advertResortVoList.stream()
                .filter(advertResortVo -> advertTagMap != null && advertTagMap.containsKey(advertResortVo.getAdvertId()))
                .collect(Collectors.toList()));
    }

    /**
     * Entry point: returns an empty input unchanged; otherwise runs support re-ranking, then auto
     * bidding on the list that comes back.
     */
    public List<OrientationPackage> newReRank(List<OrientationPackage> orientationPackages, Long appId) {
        if (orientationPackages.isEmpty()) {
            return orientationPackages;
        }
        if (orientationPackages.size()==1) {
            orientationPackages.get(0).setRank(0);
            orientationPackages.get(0).setReRank(0);
        }

        // After this call the packages' rankScore already includes any support weights, whichever
        // list is returned.
        List<OrientationPackage> orientationPackageList = reRank(orientationPackages);

        // sortByCPCAuto removes and appends elements on this list, so it must be a mutable list.
        return sortByCPCAuto(orientationPackageList, appId);
    }

    /**
     * Needs a non-empty list, since both firsts are read with get(0); newReRank guards that.
     * Fallback order at each check: same top, old top's account not type 2, failed draw, or too
     * large a revenue drop.
     */
    public List<OrientationPackage> reRank(List<OrientationPackage> orientationPackages){
        try {

            // Paired with release in the finally block, so the profile is closed even when parsing
            // the setting throws.
            DBTimeProfile.enter("reRank");

            //按照排名分算出来的排行榜
            List<OrientationPackage> oldList = sortAndRank(orientationPackages);

            //获取投放信息
            Map<Long, Long> advertSupportCount = new HashMap<>();
            Map<Integer, Map<Long, SupportInfo>> supportInfoMap = new HashMap<>();
            // Fills both maps as out-parameters; they stay empty when the setting is blank or has
            // no active entry, and then newList ranks like oldList.
            getSupportInfoAndCount(advertSupportCount, supportInfoMap);

            //通过投放信息计算新的排名分，并重新计算出新的排名，并根据重新计算的分数重新排序
            List<OrientationPackage> newList = calculateNewRankScoreAndSetRank(orientationPackages, advertSupportCount, supportInfoMap);

            //判断第一名是否相同
            OrientationPackage oldFirst = oldList.get(0);
            // oldList and newList hold the same objects in two orders, so this compares the
            // package ranked top before and after weighting.
            OrientationPackage newFirst = newList.get(0);
            if (oldFirst.equals(newFirst)) {
                // The order is the original, but the packages already carry the weighted
                // rankScore, reRank and simpleSupportType values.
                return oldList;
            }

            // 获取账户广告主投放的具体信息
            Map<Long, SupportInfo> accountSupportMap = supportInfoMap.getOrDefault(2, new HashMap<>());

            //判断原第一名是否在账户投放列表里面
            if (!accountSupportMap.keySet().contains(oldFirst.getAccountId())){
                return newList;
            }

            // 按照投放比例随机决定，未命中则沿用原排序
            SupportInfo supportInfo = accountSupportMap.get(oldFirst.getAccountId());
            // Draws 1 to 100 inclusive; with rate 5 the new order survives only on draws 1 to 5,
            // and rate 100 always passes.
            int i = RandomUtils.nextInt(1, 101);
            if (i > supportInfo.getRate()){
                return oldList;
            }

            // 预计收益下降比例超过容忍值时沿用原排序
            double oldArpu = oldFirst.getFinalFee() *oldFirst.getCtr();
            double newArpu = newFirst.getFinalFee() *newFirst.getCtr();
            // Example: old revenue 2.0 and new 1.9 give a 0.05 drop, which passes tolerance 0.05
            // because only a strictly larger drop falls back. An old revenue of 0 yields NaN or
            // infinity, which never exceeds the tolerance, so newList is kept.
            if ((oldArpu - newArpu) / oldArpu > supportInfo.getTolerance()){
                return oldList;
            }
            return newList;

        }finally {
            DBTimeProfile.release();
        }

    }

    /**
     * The top package before bidding is remembered so a change of leader after re-pricing can be
     * flagged.
     */
    private List<OrientationPackage> sortByCPCAuto(List<OrientationPackage> orientationPackages, Long appId) {
        //筛选开启智能出价且为人工托管的定向包进行智能出价
        OrientationPackage oldFirst = orientationPackages.get(0);
        List<OrientationPackage> newReqList = orientationPackages.stream()
                .filter(data -> (!CPCAutoBiddingTypeEnum.UN_OPENED.getCode().equals(data.getAutoBiddingType())) && (ARTIFICIAL_MANAGED.equals(data.getPackageType())))
                .collect(Collectors.toList());
        if(CollectionUtils.isEmpty(newReqList)){
            return orientationPackages;
        }
        // Removal uses equals, so the bidding packages leave the list before their priced versions
        // are added back.
        orientationPackages.removeAll(newReqList);

        List<OrientationPackage> newRsultList =advertCPCAutoService.getAutoBidding(newReqList,appId);

        orientationPackages.addAll(newRsultList);

        // Only reorders; rank and reRank are not renumbered after bidding.
        List<OrientationPackage> newCpcList = orientationPackages.stream().sorted(Comparator.comparing(OrientationPackage::getRankScore).reversed()).collect(Collectors.toList());

        OrientationPackage newFirst = newCpcList.get(0);
        // Marks the new leader only when auto bidding changed which package is first.
        if(!oldFirst.equals(newFirst)){
            newFirst.setCpcAdjustPrice(true);
        }

        return newCpcList;
    }

    /**
     * Gives each package its position from 0 by descending score and resets simpleSupportType to
     * "0", which later boosts extend.
     */
    private List<OrientationPackage> sortAndRank(List<OrientationPackage> orientationPackages) {
        List<OrientationPackage> collect = orientationPackages.stream().sorted(Comparator.comparing(OrientationPackage::getRankScore).reversed()).collect(Collectors.toList());
        int size = collect.size();
        for (int r = 0; r < size; r++) {
            OrientationPackage orientationPackage = collect.get(r);
            orientationPackage.setRank(r);
            orientationPackage.setSimpleSupportType("0");
        }
        return collect;
    }


    /**
     * Runs the same parse, date filter and group-by-type pipeline as getSupportInfoAndCount on an
     * inline value.
     */
    public static void main(String[] args) {
        String supportInfo = "47380:1:100:1:1.3:150000:2019-05-25;47291:1:100:1:1.3:150000:2019-05-25;45756:1:100:1:1.3:150000:2019-05-25;47412:1:100:1:1.5:150000:2019-05-25;46310:1:100:1:1.3:150000:2019-05-25;46301:1:100:1:1.3:150000:2019-05-25;46039:1:100:1:1.3:150000:2019-05-25;46038:1:100:1:1.3:150000:2019-05-25;47668:1:100:1:1.3:150000:2019-05-25;47585:1:100:1:1.3:150000:2019-05-25;48251:1:100:1:1.3:150000:2019-05-25;48252:1:100:1:1.3:150000:2019-05-25;48253:1:100:1:1.3:150000:2019-05-25;48254:1:100:1:1.3:150000:2019-05-25;46131:1:100:1:1.3:150000:2019-05-25;46599:1:100:1:1.3:150000:2019-05-25;47931:1:100:1:1.3:150000:2019-05-25;47968:1:100:1:0.8:150000:2019-05-25;46996:1:100:1:1.3:150000:2019-05-25;48563:1:100:1:1.3:150000:2019-05-25;47974:1:100:1:0.9:150000:2019-05-30;47237:1:100:1:0.9:150000:2019-05-30;44916:1:100:1:0.9:150000:2019-05-30;49147:1:100:1:1.3:100000:2019-05-30;15809:2:5:0.05:0.938:-1:2019-10-10;49344:1:100:1:1.5:100000:2019-05-30;47403:1:100:1:1.5:100000:2019-05-30;47361:1:100:1:1.5:100000:2019-05-30";
        Stream.of(supportInfo.split(";")).map(SupportInfo::parse)
                .filter(si -> DateTime.now().withTimeAtStartOfDay().toDate().getTime() <= si.getEndDate().getTime())
                .collect(Collectors.groupingBy(SupportInfo::getType,
                        Collectors.collectingAndThen(Collectors.toList(),
                                list -> ListToMapTools.toMap(list, SupportInfo::getId, Function.identity()))));
    }

    /**
     * Builds supportInfoMap (type to id to entry) from the setting, then fills advertCount with
     * the delivery counters kept in Redis for the type 1 advert ids.
     */
    private void getSupportInfoAndCount(Map<Long, Long> advertCount, Map<Integer, Map<Long, SupportInfo>> supportInfoMap) {
        if (StringUtils.isBlank(supportInfo)) {
            return;
        }

        // A malformed entry throws out of reRank here. Entries are dropped once their end date is
        // before today.
        supportInfoMap.putAll(Stream.of(supportInfo.split(";")).map(SupportInfo::parse)
                .filter(si -> nowIsBefore(si.getEndDate()))
                .collect(Collectors.groupingBy(SupportInfo::getType,
                        Collectors.collectingAndThen(Collectors.toList(),
                                list -> ListToMapTools.toMap(list, SupportInfo::getId, Function.identity())))));
        // 没有有效的投放，直接退出
        if (supportInfoMap.isEmpty()) {
            return;
        }
        Map<Long, SupportInfo> advertSupportInfoMap = supportInfoMap.getOrDefault(1, new HashMap<>());
        if (advertSupportInfoMap.isEmpty()) {
            return;
        }
        // One Redis key per supported advert id; the keys list keeps the same order as the map's
        // values.
        Map<Long, String> advertKeyMap = ListToMapTools.toMap(advertSupportInfoMap.keySet(), Function.identity(),
                RedisKeyUtil::getSupportCount);
        List<String> keys = Lists.newArrayList(advertKeyMap.values());
        // nezhaStringRedisTemplate comes from CacheService; multiGet returns values in key order,
        // null for missing keys.
        List<String> record = nezhaStringRedisTemplate.opsForValue().multiGet(keys);
        Map<String, Long> map = new HashMap<>();
        for (int index = 0; index < record.size(); index++) {
            String key = keys.get(index);
            String value = record.get(index);
            if (StringUtils.isNotBlank(value)) {
                // 记录已刷量
                map.put(key, Long.parseLong(value));
            } else {
                // 记录没有刷量，初始化为 0
                map.put(key, 0L);
            }
        }
        // Combines the id-to-key map with the key-to-count map; calculateNewRankScoreAndSetRank
        // reads the counts by advert id and defaults to 0.
        advertCount.putAll(MapUtils.translate(advertKeyMap, map));
    }

    /**
     * Compares against local midnight today, so an entry whose end date is today stays active all
     * day.
     */
    private Boolean nowIsBefore(Date date) {
        return DateTime.now().withTimeAtStartOfDay().toDate().getTime() <= date.getTime();
    }


    /**
     * Multiplies each package's score by its advert weight (while under its count) and its account
     * weight, then re-sorts and sets reRank from 0.
     */
    private List<OrientationPackage> calculateNewRankScoreAndSetRank(List<OrientationPackage> orientationPackages,
                                                                     Map<Long, Long> advertSupportCount, Map<Integer, Map<Long, SupportInfo>> supportInfoMap) {
        // 获取广告投放的具体信息
        Map<Long, SupportInfo> advertSupportInfoMap = supportInfoMap.getOrDefault(1, new HashMap<>());
        // 获取账户广告主投放的具体信息
        Map<Long, SupportInfo> accountSupportInfoMap = supportInfoMap.getOrDefault(2, new HashMap<>());

        orientationPackages.forEach(orientationPackage -> {
            Long advertId = orientationPackage.getAdvertId();
            Long accountId = orientationPackage.getAccountId();
            // 按照广告投放计划更新排名分数
            Optional.ofNullable(advertSupportInfoMap.get(advertId))
                    .ifPresent(advertSupportInfo -> {
                        Long count = advertSupportCount.getOrDefault(advertId, 0L);
                        // The boost applies while the Redis counter is below the configured count,
                        // or when the counter is -1.
                        if (count == -1 || count < advertSupportInfo.getCount()) {
                            orientationPackage.setRankScore(orientationPackage.getRankScore() * advertSupportInfo.getWeight());
                            orientationPackage.setSimpleSupportType(orientationPackage.getSimpleSupportType() + "1");
                            orientationPackage.setSupportInfoSupportWeight(advertSupportInfo.getWeight());
                        }
                    });
            // 按照账户投放计划更新排名分数
            Optional.ofNullable(accountSupportInfoMap.get(accountId))
                    .ifPresent(accountSupportInfo -> {
                        // Weights stack: a package with score 10, advert weight 1.3 and account
                        // weight 0.9 ends at 11.7, with simpleSupportType "012".
                        orientationPackage.setRankScore(orientationPackage.getRankScore() * accountSupportInfo.getWeight());
                        orientationPackage.setSimpleSupportType(orientationPackage.getSimpleSupportType() + "2");
                        // When both kinds apply, the account weight overwrites the advert weight
                        // recorded here.
                        orientationPackage.setSupportInfoSupportWeight(accountSupportInfo.getWeight());
                    });

        });

        // Ties keep the input order, because the stream sort is stable.
        List<OrientationPackage> newList = orientationPackages.stream().sorted(Comparator.comparing(OrientationPackage::getRankScore).reversed()).collect(Collectors.toList());

        int size = newList.size();
        for (int r = 0; r < size; r++) {
            OrientationPackage orientationPackage1 = newList.get(r);
            orientationPackage1.setReRank(r);
        }
        return newList;
    }

    /**
     * One parsed support entry; type 1 keys id as an advert id and type 2 as an account id in the
     * maps above.
     */
    public static class SupportInfo {
        // id广告或账户id， type投放类型， rate投放比例， count投放量， weight得分权重， endDate投放结束时间
        private Long id;
        private Integer type;
        private Integer rate;
        // 容忍值
        private Double tolerance;
        private Double weight;
        private Long count;
        private Date endDate;



        private SupportInfo(Builder builder) {
            id = builder.id;
            type = builder.type;
            rate = builder.rate;
            tolerance = builder.tolerance;
            weight = builder.weight;
            count = builder.count;
            endDate = builder.endDate;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Needs all seven colon-separated fields; fewer throw ArrayIndexOutOfBoundsException, and
         * non-numbers throw NumberFormatException.
         */
        public static SupportInfo parse(String supportInfo) {
            String[] split = supportInfo.split(":");
            long id = Long.parseLong(split[0]);
            int type = Integer.parseInt(split[1]);
            int rate = Integer.parseInt(split[2]);
            double tolerance = Double.parseDouble(split[3]);
            double weight = Double.parseDouble(split[4]);
            long count = Long.parseLong(split[5]);
            // Joda parses the ISO date as the start of that day in the default time zone.
            Date date = DateTime.parse(split[6]).toDate();
            return newBuilder()
                    .id(id).type(type).rate(rate).tolerance(tolerance).weight(weight).count(count).endDate(date).build();
        }

        public Long getId() {
            return id;
        }

        public Integer getType() {
            return type;
        }

        public Integer getRate() {
            return rate;
        }

        public Double getWeight() {
            return weight;
        }

        public Long getCount() {
            return count;
        }

        public Date getEndDate() {
            return endDate;
        }

        public Double getTolerance() {
            return tolerance;
        }

        /**
         * Fields left unset stay null in the built SupportInfo.
         */
        public static final class Builder {
            private Long id;
            private Integer type;
            private Integer rate;
            private Double tolerance;
            private Double weight;
            private Long count;
            private Date endDate;

            private Builder() {
            }

            public Builder id(Long val) {
                id = val;
                return this;
            }

            public Builder type(Integer val) {
                type = val;
                return this;
            }

            public Builder rate(Integer val) {
                rate = val;
                return this;
            }

            public Builder tolerance(Double val) {
                tolerance = val;
                return this;
            }

            public Builder weight(Double val) {
                weight = val;
                return this;
            }

            public Builder count(Long val) {
                count = val;
                return this;
            }

            public Builder endDate(Date val) {
                endDate = val;
                return this;
            }

            public SupportInfo build() {
                return new SupportInfo(this);
            }


        }
    }


}
