/*
 * Scores recalled materials with the lower bound of the Wilson score interval on their click and
 * exposure counts, and packs the results into one MaterialExtractDo. match hands the recall to
 * onlineVersion. There, each material goes into a ranked list, or into a separate unsorted
 * advert-related list when its id is in AdvertRelatedMaterialSet, and an id-to-entry map is filled
 * alongside. Above 100 materials it also trims the ranked list to the best 50, lists ids with at
 * most 500 exposures, and keeps the cost entries that match a recalled, non-advert id. At 100 or
 * fewer it skips those steps and returns an empty cost list.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialCostMatchDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialExtractDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialMatchDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialRecallDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialStatInfo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaterialMatch {

    private static final Logger logger = LoggerFactory.getLogger(MaterialMatch.class);
    //素材id
    public static Set<Long> AdvertRelatedMaterialSet = new HashSet<Long>() {
        {
            // Ids in this set never enter the ranked list or the cost list; onlineVersion still
            // scores them but puts them in the advert-related list. The set is a public, mutable
            // static HashSet filled once in the instance initializer of an anonymous subclass, so
            // ids added to it at run time change every later call.
            add(28548L);
            add(28549L);
            add(28550L);
            add(28551L);
            add(28552L);
            add(28553L);
            add(28562L);
            add(28563L);
            add(28564L);
            add(28565L);
            add(28566L);
            add(28567L);
            add(28966L);
            add(28967L);
            add(28968L);
            add(28969L);
            add(28970L);
            add(28971L);
            add(28574L);
            add(28575L);
            add(28576L);
            add(28577L);
            add(28578L);
            add(28579L);
            add(28985L);
            add(28986L);
            add(28987L);
            add(28989L);
            add(28990L);
            add(28992L);
            add(28614L);
            add(28615L);
            add(28616L);
            add(28617L);
            add(28618L);
            add(28619L);
            add(28622L);
            add(28623L);
            add(28624L);
            add(28625L);
            add(28626L);
            add(28627L);
            add(28654L);
            add(28655L);
            add(28656L);
            add(28657L);
            add(28658L);
            add(28659L);
            add(28661L);
            add(28662L);
            add(28663L);
            add(28664L);
            add(28665L);
            add(28666L);
            add(28874L);
            add(28875L);
            add(28876L);
            add(28877L);
            add(28878L);
            add(28879L);
            add(28880L);
            add(28881L);
            add(28882L);
            add(28883L);
            add(28884L);
            add(28885L);
            add(28892L);
            add(28893L);
            add(28894L);
            add(28895L);
            add(28914L);
            add(28982L);
            add(28896L);
            add(28897L);
            add(28898L);
            add(28899L);
            add(28900L);
            add(28901L);
            add(28902L);
            add(28903L);
            add(28904L);
            add(28905L);
            add(28906L);
            add(28907L);
            add(28960L);
            add(28961L);
            add(28962L);
            add(28963L);
            add(28964L);
            add(28965L);
            add(28921L);
            add(28922L);
            add(28923L);
            add(28924L);
            add(28925L);
            add(28950L);
            add(28983L);
            add(28984L);
            add(28988L);
            add(28991L);
            add(28993L);
            add(28994L);
            add(28932L);
            add(28933L);
            add(28934L);
            add(28935L);
            add(28936L);
            add(28937L);
            add(28938L);
            add(28939L);
            add(28940L);
            add(28941L);
            add(28942L);
            add(28943L);
            add(28954L);
            add(28955L);
            add(28956L);
            add(28957L);
            add(28958L);
            add(28959L);
        }
    };

    /**
     * Each call builds a new result object, but AdvertRelatedMaterialSet is read again on every
     * call.
     */
    public static MaterialExtractDo match(MaterialRecallDo materialRecallDo) {
        //在线算法
        return onlineVersion(materialRecallDo);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// 随机训练集版本 /////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static MaterialExtractDo randomStrategy(List<MaterialStatInfo> materialList) {
        // Gives every material a score of 0.0 and zero counts, in input order, with an empty
        // exposure list; the cost list, advert-related list and map are left unset on the result.
        MaterialExtractDo materialExtractDo =new MaterialExtractDo();
        List<MaterialMatchDo> rawMaterialMatchDoList = new ArrayList<>(materialList.size() + 10);
        List<Long> materialExposeDoList = new ArrayList<>();
        materialList.forEach(materialStatInfo -> {
            MaterialMatchDo materialMatchDo = new MaterialMatchDo(materialStatInfo.getMaterialId(), 0.0, 0L, 0L);
            rawMaterialMatchDoList.add(materialMatchDo);
        });
        materialExtractDo.setMaterialMatchDoList(rawMaterialMatchDoList);
        materialExtractDo.setMaterialExposeDoList(materialExposeDoList);
        return materialExtractDo;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// 以下是 online 版本 /////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static MaterialExtractDo onlineVersion(MaterialRecallDo materialRecallDo) {
        // The capacities 600 and 30 are only starting sizes; the lists grow past them as needed.
        List<MaterialStatInfo> materialList = materialRecallDo.getMaterialList();
        List<MaterialMatchDo> rawMaterialMatchDoList = new ArrayList<>(600);
        List<Long> materialExposeDoList = new ArrayList<>(600);
        List<MaterialMatchDo> advertRelatedMaterialDoList = new ArrayList<>(30);
        MaterialExtractDo materialExtractDo = new MaterialExtractDo();
        Map<Long, MaterialMatchDo> materialMatchDoMap = new HashMap<>();

        // Compared as a double against the Long exposure count, so a material with exactly 500
        // exposures still counts as new.
        double exposeMaxCount = 500;//定义什么是 新素材
        // With no recalled materials, the result gets empty ranked, new-material and
        // advert-related lists and an empty map, while the recall's cost list is passed through as
        // is, without any filtering.
        if (!AssertUtil.isNotEmpty(materialList) || materialList.size() == 0) {
            //说明推荐的素材没有数据，但是仍然需要top num的素材数据
            materialExtractDo.setMaterialMatchDoList(rawMaterialMatchDoList);
            materialExtractDo.setMaterialExposeDoList(materialExposeDoList);
            materialExtractDo.setMaterialCostMatchDoList(materialRecallDo.getMaterialCostMatchDoList());
            materialExtractDo.setMaterialAdvertRelatedDoList(advertRelatedMaterialDoList);
            materialExtractDo.setMaterialMatchDoMap(materialMatchDoMap);
            return materialExtractDo;
        }
        int materialSize = materialList.size();
        int shortCutSize = 100;
        // With 100 or fewer materials nothing is sorted or trimmed. The ranked list keeps input
        // order, the new-material list stays empty, and the cost list is set empty even when the
        // recall carried cost entries.
        if (materialSize <= shortCutSize) {
            //这里做一个截短，减少计算量
            //不对广告相关素材进行排序
            // step 1 ：进行威尔逊分数计算。
            materialList.stream().filter(material -> !AdvertRelatedMaterialSet.contains(material.getMaterialId())).forEach(materialStatInfo -> {
                double wilsonScore = calWilsonScore(materialStatInfo.getExposeCnt(), materialStatInfo.getClickCnt());
                MaterialMatchDo materialMatchDo = new MaterialMatchDo(materialStatInfo.getMaterialId(), wilsonScore,
                        materialStatInfo.getExposeCnt(), materialStatInfo.getClickCnt());
                rawMaterialMatchDoList.add(materialMatchDo);
                materialMatchDoMap.put(materialStatInfo.getMaterialId(), materialMatchDo);
            });
            materialExtractDo.setMaterialMatchDoList(rawMaterialMatchDoList);
            materialExtractDo.setMaterialExposeDoList(materialExposeDoList);
            materialExtractDo.setMaterialCostMatchDoList(new ArrayList<>());
            materialExtractDo.setMaterialMatchDoMap(materialMatchDoMap);

            // A second pass over the same list picks out the advert-related ids; they are scored
            // but, unlike in the long path, never put into the map.
            materialList.stream().filter(material -> AdvertRelatedMaterialSet.contains(material.getMaterialId())).forEach(materialStatInfo -> {
                double wilsonScore = calWilsonScore(materialStatInfo.getExposeCnt(), materialStatInfo.getClickCnt());
                MaterialMatchDo materialMatchDo = new MaterialMatchDo(materialStatInfo.getMaterialId(), wilsonScore,
                        materialStatInfo.getExposeCnt(), materialStatInfo.getClickCnt());
                advertRelatedMaterialDoList.add(materialMatchDo);
            });
            materialExtractDo.setMaterialAdvertRelatedDoList(advertRelatedMaterialDoList);
            return materialExtractDo;
        }
        // Collects every recalled id, advert-related ones included, so the cost filter below can
        // test membership in constant time.
        Set<Long> materialSet = new HashSet<>();
        for (MaterialStatInfo materialStatInfo : materialList) {
            double wilsonScore = calWilsonScore(materialStatInfo.getExposeCnt(), materialStatInfo.getClickCnt());
            MaterialMatchDo materialMatchDo = new MaterialMatchDo(materialStatInfo.getMaterialId(), wilsonScore, materialStatInfo.getExposeCnt(), materialStatInfo.getClickCnt());
            Long materialId = materialStatInfo.getMaterialId();
            materialSet.add(materialId);
            if (AdvertRelatedMaterialSet.contains(materialId)) {
                advertRelatedMaterialDoList.add(materialMatchDo);
            } else {
                rawMaterialMatchDoList.add(materialMatchDo);
            }

            // A null exposure count is not listed as a new material. Advert-related ids
            // are also included in this list.
            if (materialStatInfo.getExposeCnt() != null && materialStatInfo.getExposeCnt() <= exposeMaxCount) {
                materialExposeDoList.add(materialId);
            }
            // The map gets every material in this path, advert-related ones too, so callers can
            // look up any recalled id; a repeated id overwrites its earlier entry.
            materialMatchDoMap.put(materialId, materialMatchDo);
        }
        // Keeps the top 50 ranked entries by getCtr in descending order; stream sorting is stable,
        // so ties keep input order. Advert-related entries are not in this list and are never
        // trimmed.
        int ctrSize = shortCutSize / 2;
        List<MaterialMatchDo> filterMaterialMatchDoList = rawMaterialMatchDoList.stream().sorted(Comparator.comparing(MaterialMatchDo::getCtr).reversed()).limit(ctrSize).collect(Collectors.toList());
        materialExtractDo.setMaterialMatchDoList(filterMaterialMatchDoList);
        materialExtractDo.setMaterialExposeDoList(materialExposeDoList);
        materialExtractDo.setMaterialMatchDoMap(materialMatchDoMap);
        List<MaterialCostMatchDo> materialCostMatchDos = materialRecallDo.getMaterialCostMatchDoList();
        // 没有成本素材数据时不做成本匹配
        if (AssertUtil.isNotEmpty(materialCostMatchDos)) {
            // A cost entry survives only if its id was recalled and is not advert-related; with
            // recalled ids {1, 2} and cost entries for 2 and 3, only the entry for 2 is kept.
            List<MaterialCostMatchDo> filterMaterialCostMatchDos = materialCostMatchDos.stream().filter(materialCostMatchDo -> materialSet.contains(materialCostMatchDo.getMaterialId()) && !AdvertRelatedMaterialSet.contains(materialCostMatchDo.getMaterialId())).collect(Collectors.toList());
            materialExtractDo.setMaterialCostMatchDoList(filterMaterialCostMatchDos);
        } else {
            materialExtractDo.setMaterialCostMatchDoList(new ArrayList<>());
        }
        materialExtractDo.setMaterialAdvertRelatedDoList(advertRelatedMaterialDoList);
        return materialExtractDo;
    }

    //威尔逊分数核心代码 --
    private static double calWilsonScore(Long exposeCnt, Long clickCnt) {
        // Null counts, more clicks than exposures and zero exposures all score 0.0, so such
        // materials sink to the bottom of the ranking instead of raising errors or dividing by
        // zero.
        if (AssertUtil.isAnyEmpty(exposeCnt, clickCnt)) {
            return 0D;
        }
        if (exposeCnt < clickCnt) {
            return 0D;
        }
        if (exposeCnt == 0) { //分母为 0
            return 0D;
        }
        // ratio is the observed click rate p, and the result is (p + z²/2n − z·sqrt(4np(1−p) +
        // z²)/2n) / (1 + z²/n). For 100 exposures and 10 clicks: p = 0.1, z² ≈ 2.706, sqrt(36 +
        // 2.706) ≈ 6.221, giving (0.1 + 0.0135 − 0.0512) / 1.0271 ≈ 0.061, below the raw 0.1
        // because few exposures widen the interval.
        double ratio = clickCnt * 1.0 / exposeCnt;
        // 1.645 is the standard normal quantile for a one-sided 95% level; a larger value pushes
        // down the scores of rarely exposed materials more strongly.
        double faithLevel = 1.645;
        double faithSquare = faithLevel * faithLevel;
        return (ratio + faithSquare / (2 * exposeCnt) - (faithLevel * Math.sqrt((4 * exposeCnt * ratio * (1 - ratio) + faithSquare)) / (2 * exposeCnt)))
                / (1 + faithSquare / (exposeCnt));
    }


}
