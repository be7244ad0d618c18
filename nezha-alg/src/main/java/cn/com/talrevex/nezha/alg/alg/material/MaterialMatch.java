/*
 * Recall step that turns a request's per-material statistics into candidate lists for the ranking
 * stage. match always uses onlineVersion: with at most 100 materials it returns every id with
 * score 0, otherwise it scores each material by the lower Wilson bound of its click-through rate
 * and keeps the 50 highest. Alongside that it lists the ids of low-exposure materials and passes
 * the input's cost-match list through unchanged. randomStrategy builds the same zero-score list
 * without scoring.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialExtractDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialMatchDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialRecallDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialStatInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 素材召回层
 */
public class MaterialMatch {
    private static final Logger logger = LoggerFactory.getLogger(MaterialMatch.class);


    /**
     * Public entry point; the heuristic in onlineVersion decides the whole result.
     */
    public static MaterialExtractDo match(MaterialRecallDo materialRecallDo) {
        return onlineVersion(materialRecallDo);
    }

    /**
     * @param materialList 素材信息列表
     * @return 召回结果，所有素材分数为0
     * @Description 随机策略
     */
    private static MaterialExtractDo randomStrategy(List<MaterialStatInfo> materialList) {
        MaterialExtractDo materialExtractDo = new MaterialExtractDo();
        // The size is only a capacity hint; one zero-score entry is added per material, in input
        // order.
        List<MaterialMatchDo> rawMaterialMatchDoList = new ArrayList<>(materialList.size() + 10);
        // In this strategy the expose list is always returned empty.
        List<Long> materialExposeDoList = new ArrayList<>();

        materialList.forEach(materialStatInfo -> {
            MaterialMatchDo materialMatchDo = new MaterialMatchDo(materialStatInfo.getMaterialId(), 0.0);
            rawMaterialMatchDoList.add(materialMatchDo);
        });
        materialExtractDo.setMaterialMatchDoList(rawMaterialMatchDoList);
        materialExtractDo.setMaterialExposeDoList(materialExposeDoList);
        return materialExtractDo;
    }

    /**
     * @param materialRecallDo 素材召回输入
     * @return 召回结果
     * @Description online启发式策略：
     * 1. 素材不超过100个，全部召回
     * 2. 超过100个，召回方式如下：
     * a. 曝光不超过500的素材加入曝光列表
     * b. 按wilson分数保留top50素材
     */
    private static MaterialExtractDo onlineVersion(MaterialRecallDo materialRecallDo) {
        List<MaterialStatInfo> materialList = materialRecallDo.getMaterialList();
        // 600 and 200 are initial capacities only; both lists grow as needed.
        List<MaterialMatchDo> rawMaterialMatchDoList = new ArrayList<>(600);
        List<Long> materialExposeDoList = new ArrayList<>(200);
        MaterialExtractDo materialExtractDo = new MaterialExtractDo();
        double exposeMaxCount = 500.0;
        int materialSize = materialList.size();
        int shortCutSize = 100;
        // At or below the cut (exactly 100 included) nothing is scored or filtered: each id gets
        // 0.0, the expose list stays empty, and the cost-match list is a fresh empty list rather
        // than the input's.
        if (materialSize <= shortCutSize) {
            materialList.forEach(materialStatInfo -> {
                MaterialMatchDo materialMatchDo = new MaterialMatchDo(materialStatInfo.getMaterialId(), 0.0);
                rawMaterialMatchDoList.add(materialMatchDo);
            });
            materialExtractDo.setMaterialMatchDoList(rawMaterialMatchDoList);
            materialExtractDo.setMaterialExposeDoList(materialExposeDoList);
            materialExtractDo.setMaterialCostMatchDoList(new ArrayList<>());
            return materialExtractDo;
        }

        for (MaterialStatInfo materialStatInfo : materialList) {
            double wilsonScore = calWilsonScore(materialStatInfo.getExposeCnt(), materialStatInfo.getClickCnt());
            MaterialMatchDo materialMatchDo = new MaterialMatchDo(materialStatInfo.getMaterialId(), wilsonScore);
            rawMaterialMatchDoList.add(materialMatchDo);
            // Materials with at most 500 exposures go to the expose list whether or not they make
            // the top 50 below, so a rarely shown material can still be recalled. A null exposure
            // count is not listed.
            if (materialStatInfo.getExposeCnt() != null && materialStatInfo.getExposeCnt() <= exposeMaxCount) {
                materialExposeDoList.add(materialStatInfo.getMaterialId());
            }
        }

        // 100 / 2 keeps the top 50 by Wilson score.
        int ctrSize = shortCutSize / 2;
        // Sorted in descending order of getCtr, which here holds the Wilson score; the stream sort
        // is stable, so tied materials, such as several unexposed ones at 0.0, keep their input
        // order before the limit cuts.
        List<MaterialMatchDo> filterMaterialMatchDoList = rawMaterialMatchDoList.stream()
                .sorted(Comparator.comparing(MaterialMatchDo::getCtr).reversed())
                .limit(ctrSize)
                .collect(Collectors.toList());

        materialExtractDo.setMaterialMatchDoList(filterMaterialMatchDoList);
        materialExtractDo.setMaterialExposeDoList(materialExposeDoList);
        // Only the scored branch forwards the cost-match candidates from the input.
        materialExtractDo.setMaterialCostMatchDoList(materialRecallDo.getMaterialCostMatchDoList());

        return materialExtractDo;
    }

    /**
     * @param exposeCnt 曝光数量
     * @param clickCnt  点击数量
     * @return wilson分数
     * @description: 计算点击率的wilson区间下限
     */
    private static double calWilsonScore(Long exposeCnt, long clickCnt) {
        // Avoids division by zero; unexposed materials, or a null count, score 0.0 and rank with
        // the lowest.
        if (exposeCnt == null || exposeCnt == 0L) {
            return 0.0;
        }

        // Example: 1000 exposures and 100 clicks give ratio 0.1 and a score of about 0.091, while
        // 10 exposures and 1 click give the same ratio but only about 0.039, so small samples rank
        // lower.
        double ratio = clickCnt * 1.0 / exposeCnt;
        // 0.99 is used directly as the z multiplier in the bound formula, and its square 0.9801 as
        // z squared.
        double faithLevel = 0.99;
        double faithSquare = faithLevel * faithLevel;

        // Lower Wilson bound (p + z²/2n − z·sqrt(4np(1−p) + z²)/2n) / (1 + z²/n), with n the
        // exposures and p the click ratio.
        return (ratio + faithSquare / (2L * exposeCnt) - faithLevel * Math.sqrt(4L * exposeCnt * ratio * (1.0 - ratio) + faithSquare) / (2L * exposeCnt))
                / (1.0 + faithSquare / exposeCnt);
    }
}
