/*
 * Ranks and picks materials for app slots from per-slot, per-app and global exposure, click and
 * cost counts. matchSDK (type-1 rows) and matchAPI (type-2 rows) each build a shortlist of up to
 * SEARANK_TOPN MatchInfo entries. The shortlist is filled in this order: rare random cold-start
 * picks, up to ten high slot-CTR rows, up to ten normalized-CTR fill-ins (matchSDK only), then the
 * best confidence-blended Wilson scores, skipping material ids already taken. selectSDK and
 * selectAPI each take a MatchInfo list and a model list that must pair one-to-one by material id.
 * They update each model's decayed reward, count, alpha and beta in place, then choose one model
 * through a Beta draw filtered by arpu, sampled reward and match score.
 */
package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
* @ClassName: SlotMaterialSelect 
* @Description: match
 */
public class SlotMaterialSelect {

    private static final Logger logger = LoggerFactory.getLogger(SlotMaterialSelect.class);

    /**
     * Tuning values read by the methods below. MIN_REWARD caps a CTR whose exposure is 5000 or
     * less. DECAY shrinks each model's running reward and count once per selection call.
     * SEARANK_TOPN is the largest shortlist the match methods build.
     */
    static class Constant {
        static double MIN_REWARD = 0.3;
        static double DECAY = 0.99;
        static int SEARANK_TOPN = 30;
    }

    //正规化(分数最大为limit)
    public static double normlize(double val, double max, double limit) {
        // Scales val so that max maps to limit, then clips at limit. E.g. val 0.02, max 0.04,
        // limit 0.8 gives 0.4, while val 0.05 gives 0.8.
        return Math.min(val * limit / max, limit);
    }
    

    public static double getRate(double cnt, double partCnt) {
        // Share of partCnt in cnt. It is 0 when cnt is not positive or when partCnt is not below
        // cnt, so 30 of 1000 gives 0.03 but 1000 of 1000 gives 0.
        return cnt > 0 ? (partCnt < cnt ? partCnt / cnt : 0) : 0;
    }

    /*
    * var (exposure,click,ctr)
    * varBias(exposure,click,biasCtr) */
    private double getCtr(double...parms) {
        // With two values (exposure, click), the rate is kept as is above 5000 exposures and
        // otherwise capped at MIN_REWARD, so 40 clicks on 100 exposures score 0.3. A third value,
        // biasCtr, makes any rate above twice it score 0; e.g. biasCtr 0.05 rejects a rate of
        // 0.12. Any other argument count gives 0.
        if (parms.length == 2) {
            double exposure = parms[0];
            double click = parms[1];
            double ctr = getRate(exposure, click);
            return exposure > 5000 ? getRate(exposure, click) : Math.min(ctr, Constant.MIN_REWARD);
        } else if (parms.length == 3) {
            double exposure = parms[0];
            double click = parms[1];
            double biasCtr = parms[2];
            double ctr = getRate(exposure, click);
            //点击率过高的不予接受
            return ctr <= 2 * biasCtr ? (exposure > 5000 ? ctr : Math.min(ctr, Constant.MIN_REWARD)) : 0;
        } else {
            return 0;
        }
    }

    /**
     * Gives WilsonInterval.wilsonCalc a success count rebuilt as exposure times the capped CTR,
     * truncated to long, so the cap also lowers the count: 40 clicks on 100 exposures become 30 of
     * 100. The lower bound is returned, so the same CTR scores higher with more exposure.
     */
    public double getWilsonCtr(double...parms) {
        if (parms.length == 2) {
            double exposure = parms[0];
            double click = parms[1];
            double ctr = getCtr(exposure, click);
            //使用wilson区间下界计算点击率，同样点击率下曝光越多越可信
            return WilsonInterval.wilsonCalc((long) (exposure * ctr), (long) exposure).lowerBound;
        } else if (parms.length == 3) {
            double exposure = parms[0];
            double click = parms[1];
            double biasCtr = parms[2];
            double ctr = getCtr(exposure, click, biasCtr);
            //使用wilson区间下界计算点击率，同样点击率下曝光越多越可信
            return WilsonInterval.wilsonCalc((long) (exposure * ctr), (long) exposure).lowerBound;
        } else {
            return 0;
        }

    }
    //匹配度分数从大到小排序
    public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo c1, MatchInfo c2) {
            // Returns 1 whenever c2's score is at least c1's, which puts the higher matchScore
            // first in the PriorityQueues built on it.
            return c2.matchScore - c1.matchScore >= 0 ? 1 : -1;
        }
    };
    //正规化ctr分数从大到小排序
    public static Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo m1, MatchInfo m2) {
            // Same ordering as iComparator, but on nCtr, for the normalized fill-in queue.
            return m2.nCtr - m1.nCtr >= 0 ? 1 : -1;
        }
    };
    /**
     * Method matchSDK 匹配 : 取近期或冷启动素材(prob) + 流量槽内曝光或点击高的素材 + 归一化ctr靠前 + wilson匹配度分数靠前
     *
     */
    public List<MatchInfo> matchSDK(List<SlotMaterialInfo> materialList) {
        // prob is the chance that an eligible cold-start row is added directly; rows created more
        // than three days ago get a tenth of it. A row counts as cold when its global exposure is
        // below exposureThreshold.
        double prob = 0.0001;
        int exposureThreshold = 200;

        // Empty input returns null, not an empty list, so callers must check for null.
        if (materialList.size() == 0) {
            return null;
        }
        //候选素材按分数从大到小排序
        Queue<MatchInfo> candis = new PriorityQueue<>(materialList.size(), iComparator);
        // slotCandis holds type-1 rows with enough slot traffic, scored by their plain capped slot
        // CTR. normCandis holds generated fill-in rows ordered by nCtr.
        Queue<MatchInfo> slotCandis = new PriorityQueue<>(materialList.size(), iComparator);
        Queue<MatchInfo> normCandis = new PriorityQueue<>(materialList.size(), normComparator);
        List<MatchInfo> result = new ArrayList<>();
        // materialSet keeps one NormInfo per material id. normMap records which material ids each
        // app/slot pair already has, so fill-ins skip them.
        Map<Long, NormInfo> materialSet = new HashMap<>();
        Map<AppSlot, HashSet<Long>> normMap = new HashMap<>();

        int topn = Constant.SEARANK_TOPN;
        // idset holds the material ids already placed in result; the slot, norm and match-score
        // stages skip any id in it.
        HashSet<Long> idset = new HashSet<>();
        // limitTopn keeps the fixed cap of 30 that the loops compare result size against, while
        // topn is decremented on each addition.
        int limitTopn = topn;

        HashMap<Long, MatchInfo> mMap = new HashMap<>();
        // sMap sums slot exposure and clicks per slot id. It is keyed by slot id alone, so rows of
        // the same slot id in different apps are pooled.
        HashMap<Long, SlotCtr> sMap = new HashMap<>();

        //获得每个slot的均值点击率
        for (SlotMaterialInfo m : materialList) {
            // Only type-1 rows feed the slot totals and the normalized CTR; rows of other types
            // still reach the second loop.
            if (m.type == 1) {
                long slot_id = m.slotId;
                SlotCtr sctr = sMap.getOrDefault(slot_id, new SlotCtr());
                double slotExposure = m.getExposureCnt().getSlotVal();
                double globalExposure = m.getExposureCnt().getGlobalVal();
                double slotClick = m.getClickCnt().getSlotVal();
                double globalClick = m.getClickCnt().getGlobalVal();
                sctr.click += slotClick;
                sctr.exposure += slotExposure;
                sMap.put(slot_id, sctr);

                //归一化ctr分数
                double slotCtr = getCtr(slotExposure, slotClick);
                double globalCtr = getCtr(globalExposure, globalClick);
                NormInfo nf = materialSet.containsKey(m.materialId) ? materialSet.get(m.materialId) : new NormInfo();
                nf.materialId = m.materialId;
                //累加每个slot的分数
                nf.nCtr += slotCtr > 0 ? slotExposure / globalExposure * globalCtr / slotCtr : 0;
                materialSet.put(m.materialId, nf);
            }

        }
        //正规化ctr最高30条素材取出
        List<NormInfo> materials = new ArrayList<>(materialSet.values())
                .stream()
                .sorted(Comparator
                        .comparing(NormInfo::getnCtr)
                        .reversed())
                .limit(30)
                .collect(Collectors.toList());
        // Second pass over every row of any type. It records the row in normMap, then builds its
        // scored MatchInfo. If the row's material id or slot id had no type-1 row, the materialSet
        // or sMap lookup below throws; the catch logs the row and skips it, but the row stays in
        // normMap.
        for (SlotMaterialInfo m : materialList) {
            AppSlot appSlot = new AppSlot();
            appSlot.setAppId(m.appId);
            appSlot.setSlotId(m.slotId);
            //每个流量槽跟素材id
            HashSet<Long> set1 = normMap.getOrDefault(appSlot, new HashSet<>());
            set1.add(m.materialId);
            normMap.put(appSlot, set1);

            try {
                double slotClick = m.getClickCnt().getSlotVal();
                double appClick = m.getClickCnt().getAppVal();
                double globalClick = m.getClickCnt().getGlobalVal();

                double slotExposure = m.getExposureCnt().getSlotVal();
                double appExposure = m.getExposureCnt().getAppVal();
                double globalExposure = m.getExposureCnt().getGlobalVal();

                // Each row gets its own MatchInfo, so rows with the same materialId keep their own
                // slot fields and score.
                MatchInfo info = new MatchInfo();
                fillMatchInfo(info, m);
                //正规化分数加入材料属性中
                info.setnCtr(materialSet.get(m.materialId).nCtr);

                double slotAvgCtr = getRate(sMap.get(m.slotId).exposure, sMap.get(m.slotId).click);
                //近期或者冷启动素材
                if (globalExposure < exposureThreshold) {
                    // Created within the last 3 days (3 * 24 * 3600 * 1000 = 259,200,000 ms): kept
                    // with chance prob. Older cold rows are kept only when the input has more than
                    // 30 rows, with chance prob / 10. These picks skip both the idset check and
                    // the type filter.
                    if (System.currentTimeMillis() - m.getCreateTime() < 3 * 24 * 3600 * 1000L) {
                        if (Math.random() < prob) {
                            result.add(info);
                            topn = topn - 1;
                            idset.add(info.materialId);
                        }
                    } else if (materialList.size() > limitTopn) {
                        if (Math.random() < 0.1 * prob) {
                            result.add(info);
                            topn = topn - 1;
                            idset.add(info.materialId);
                        }
                    }
                }

                double slotScore = getWilsonCtr(slotExposure, slotClick);
                double globalScore;
                double appScore;
                double sconfidence;
                double aconfidence;
                double gconfidence;
                double matchscore = 0;
                // Blends Wilson lower bounds by how much each level has been seen. The slot weight
                // is s = min(slotExp/200, 1). The rest goes to the app at 0.9 times its weight a.
                // What is left, (1-s)(1-a), goes to the global score scaled by at least 0.5. E.g.
                // slotExp 100 and appExp 400 give s 0.5 and a 1, so score = 0.5*slot + 0.45*app
                // with no global part.
                if (info.type == 1) {
                    globalScore = getWilsonCtr(globalExposure, globalClick);
                    appScore = getWilsonCtr(appExposure, appClick);
                    sconfidence = Math.min(slotExposure / 200, 1);
                    aconfidence = Math.min(appExposure / 200, 1);
                    gconfidence = Math.min(globalExposure / 2000, 1);
                    matchscore = sconfidence * slotScore + (1 - sconfidence) * aconfidence * appScore * 0.9 + (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5, gconfidence);
                    info.setMatchScore(matchscore);
                    candis.add(info);
                }

                mMap.put(m.materialId, info);

                // A row enters the slot queue when its slot has more than 199 exposures or more
                // than 60 clicks. Its score is the plain slot CTR, capped at 0.3 up to 5000
                // exposures, not the Wilson blend.
                if (slotExposure > 199 || slotClick > 60) {
                    double matchScore3 = getCtr(slotExposure, slotClick);
                    MatchInfo info3 = new MatchInfo();
                    fillMatchInfo(info3, m);
                    info3.setnCtr(materialSet.get(m.materialId).nCtr);
                    info3.setMatchScore(matchScore3);
                    if (info3.type == 1) {
                        slotCandis.add(info3);
                    }
                }
            } catch (Exception e) {
                logger.error("error,materialId: " + "m.materialId= " + m.materialId);
                logger.error(e.getMessage(), e);
            }
        }
        // 优先级队列根据流量槽内的高点击率分数降序排序
        int slotCandiSize = slotCandis.size();
        // At most ten polls; a polled row whose id is already taken still uses up one of the ten.
        // The loop also stops once result reaches 30 entries.
        for (int i = 0; i < 10 && i < slotCandiSize; i++) {
            MatchInfo infoSlot = slotCandis.poll();
            if (idset.contains(infoSlot.materialId)) {
                continue;
            }
            result.add(infoSlot);
            idset.add(infoSlot.materialId);
            topn = topn - 1;
            if (result.size() >= limitTopn) {
                break;
            }
        }
        int candiSize = candis.size();

        //加入归一化模糊素材(排除slot中有的素材)
        for (Map.Entry<AppSlot, HashSet<Long>> entry : normMap.entrySet()) {
            AppSlot appSlot = entry.getKey();
            Set<Long> set1 = entry.getValue();
            // For each app/slot pair, every top-30 normalized material the pair lacks becomes a
            // new type-1 MatchInfo with only ids and nCtr set. One material can be queued once per
            // pair, and idset later keeps only the first one polled.
            for (NormInfo nf : materials) {
                if (!set1.contains(nf.materialId)) {
                    MatchInfo mci = new MatchInfo();
                    mci.setAppId(appSlot.appId);
                    mci.setSlotId(appSlot.slotId);
                    mci.setMaterialId(nf.materialId);
                    mci.setnCtr(nf.nCtr);
                    mci.setType(1);
                    normCandis.add(mci);
                }
            }

        }
        // 优先级队列根据归一化ctr降序排序
        int normCandiSize = normCandis.size();
        for (int i = 0; i < 10 && i < normCandiSize; i++) {
            MatchInfo candisInfo = normCandis.poll();
            // The flag is set on every polled entry, before the duplicate check; selectSDK uses it
            // to find norm entries.
            candisInfo.setNorm(true);
            if (idset.contains(candisInfo.materialId)) {
                continue;
            }
            result.add(candisInfo);
            idset.add(candisInfo.materialId);
            topn = topn - 1;
            if (result.size() >= limitTopn) {
                break;
            }
        }
        // The remaining places are filled from the Wilson-blended queue in descending match score
        // until result holds 30 entries or the queue is empty; duplicates are skipped and do not
        // count.
        int resultSize = result.size();
        //优先级队列根据匹配度分数降序排序，和前面独立计除去重复项

        for (int i = 0; resultSize < limitTopn && i < candiSize; i++) {
            MatchInfo candisInfo = candis.poll();
            if (idset.contains(candisInfo.materialId)) {
                continue;
            }
            result.add(candisInfo);
            resultSize = result.size();
            idset.add(candisInfo.materialId);
            topn = topn - 1;
            if (result.size() >= limitTopn) {
                return result;
            }
        }

        // The list can be shorter than 30, or empty, when few rows qualify.
        return result;
    }

    /**
     * Method matchAPI 匹配 : 取近期或冷启动素材(prob) + 流量槽内曝光或点击高的社交裂变素材 + wilson匹配度分数靠前
     *
     */
    public List<MatchInfo> matchAPI(List<SlotMaterialInfo> materialList) {
        // Same stages as matchSDK, but for type-2 rows and with no normalized-CTR stage; prob and
        // the 200 threshold play the same roles.
        double prob = 0.0001;
        int exposureThreshold = 200;
        if (materialList.size() == 0) {
            return null;
        }
        //候选素材按分数从大到小排序
        Queue<MatchInfo> candis = new PriorityQueue<>(materialList.size(), iComparator);
        Queue<MatchInfo> slotCandis = new PriorityQueue<>(materialList.size(), iComparator);
        List<MatchInfo> result = new ArrayList<>();

        int topn = Constant.SEARANK_TOPN;
        HashSet<Long> idset = new HashSet<>();
        // 候选集合
        int limitTopn = topn;
        HashMap<Long, MatchInfo> mMap = new HashMap<>();
        HashMap<Long, SlotCtr> sMap = new HashMap<>();

        for (SlotMaterialInfo m : materialList) {
            //社交裂变类
            if (m.type == 2) {
                long slot_id = m.slotId;
                SlotCtr sctr = sMap.getOrDefault(slot_id, new SlotCtr());
                double slotExposure = m.getExposureCnt().getSlotVal();
                double slotClick = m.getClickCnt().getSlotVal();
                sctr.click += slotClick;
                sctr.exposure += slotExposure;
                sMap.put(slot_id, sctr);
            }
        }

        for (SlotMaterialInfo m : materialList) {
            try {
                double slotClick = m.getClickCnt().getSlotVal();
                double appClick = m.getClickCnt().getAppVal();
                double globalClick = m.getClickCnt().getGlobalVal();
                double slotExposure = m.getExposureCnt().getSlotVal();
                double appExposure = m.getExposureCnt().getAppVal();
                double globalExposure = m.getExposureCnt().getGlobalVal();
                // This lookup runs before the MatchInfo is built. Any row whose slot had no type-2
                // row throws here and is skipped, including from the cold-start draw.
                double slotAvgCtr = getRate(sMap.get(m.slotId).exposure, sMap.get(m.slotId).click);
                MatchInfo info = new MatchInfo();
                fillMatchInfo(info, m);

                if (globalExposure < exposureThreshold) {
                    //添加近期或者冷启动素材
                    if (System.currentTimeMillis() - m.getCreateTime() < 3 * 24 * 3600 * 1000L) {
                        if (Math.random() < prob) {
                            result.add(info);
                            topn = topn - 1;
                            idset.add(info.materialId);
                        }
                    } else if (materialList.size() > limitTopn) {
                        if (Math.random() < 0.1 * prob) {
                            result.add(info);
                            topn = topn - 1;
                            idset.add(info.materialId);
                        }
                    }
                }

                double slotScore = getWilsonCtr(slotExposure, slotClick);
                double globalScore;
                double appScore;
                double sconfidence;
                double aconfidence;
                double gconfidence;
                double matchscore = 0;
                // Same confidence blend as matchSDK, applied to type-2 rows only.
                if (info.type == 2) {
                    globalScore = getWilsonCtr(globalExposure, globalClick);
                    appScore = getWilsonCtr(appExposure, appClick);
                    sconfidence = Math.min(slotExposure / 200, 1);
                    aconfidence = Math.min(appExposure / 200, 1);
                    gconfidence = Math.min(globalExposure / 2000, 1);
                    matchscore = sconfidence * slotScore + (1 - sconfidence) * aconfidence * appScore * 0.9 + (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5, gconfidence);
                    info.setMatchScore(matchscore);
                    candis.add(info);
                }

                // Same slot-queue entry rule as matchSDK, kept only for type-2 rows.
                if (slotExposure > 199 || slotClick > 60) {
                    double matchScore3 = getCtr(slotExposure, slotClick);
                    MatchInfo info3 = new MatchInfo();
                    fillMatchInfo(info3, m);
                    info3.setMatchScore(matchScore3);
                    if (info3.type == 2) {
                        slotCandis.add(info3);
                    }
                }
                mMap.put(m.materialId, info);
            } catch (Exception e) {
                logger.error("error,materialId: " + "m.materialId= " + m.materialId);
                logger.error(e.getMessage(), e);
            }
        }
// 优先级队列根据流量槽内的点击率降序排序
        int slotCandiSize = slotCandis.size();
        // Up to ten polls from the slot queue, skipping ids already taken and stopping at 30
        // entries.
        for (int i = 0; i < 10 && i < slotCandiSize; i++) {
            MatchInfo infoSlot = slotCandis.poll();
            if (idset.contains(infoSlot.materialId)) {
                continue;
            }
            result.add(infoSlot);
            idset.add(infoSlot.materialId);
            topn = topn - 1;
            if (result.size() >= limitTopn) {
                break;
            }
        }

        int resultSize = result.size();
        int candiSize = candis.size();
        // The remaining places up to 30 come from the match-score queue in descending order.
        for (int i = 0; resultSize < limitTopn && i < candiSize; i++) {
            MatchInfo candisInfo = candis.poll();
            if (idset.contains(candisInfo.materialId)) {
                continue;
            }
            result.add(candisInfo);
            resultSize = result.size();
            idset.add(candisInfo.materialId);
            topn = topn - 1;
            if (result.size() >= limitTopn) {
                return result;
            }
        }

        return result;
    }


    /**
     * Method selectSDK 素材分发：beta分布采样，依次按arpu、采样奖励、匹配度筛选；小概率返回归一化ctr最高的素材
     *
     * @return SlotMaterialModel
     */
    public SlotMaterialModel selectSDK(List<MatchInfo> matchInfos, List<SlotMaterialModel> materialModels) {
        // Returns null on empty input or when the two lists differ in size.
        if (matchInfos.size() == 0 || materialModels.size() == 0) {
            return null;
        }
        if (matchInfos.size() != materialModels.size()) {
            return null;
        }
        // Both lists are sorted in place by material id, descending, so the caller's lists are
        // reordered. Position i must then hold the same material in both lists, or null is
        // returned.
        List<MatchInfo> matchInfoList = sortByIdWithMatchInfo(matchInfos);
        List<SlotMaterialModel> materialModelList = sortByIdWithMaterials(materialModels);
        List<MatchInfo> normInfos = new ArrayList<>();
        for (int i = 0; i < matchInfoList.size(); i++) {
            long intoMaterialId = matchInfoList.get(i).getMaterialId();
            long modelMaterailId = materialModelList.get(i).getMaterialId();
            // Entries from matchSDK's normalized stage are kept aside for the random override at
            // the end.
            if (matchInfoList.get(i).isNorm) {
                normInfos.add(matchInfoList.get(i));
            }
            if (intoMaterialId != modelMaterailId) {
                return null;
            }
            // Copies the shortlist's match score onto the model so that selectMachine can rank by
            // it.
            materialModelList.get(i).matchScore = matchInfoList.get(i).matchScore;
        }
        double decay = Constant.DECAY;
        ArrayList<Double> counts = new ArrayList<>();
        ArrayList<Double> alphas = new ArrayList<>();
        ArrayList<Double> betas = new ArrayList<>();
        ArrayList<Double> matchscores = new ArrayList<>();
        ArrayList<Long> materials = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Double> arpus = new ArrayList<>();

        // modeCopyList is the same list object, so the reward, count, alpha and beta updates below
        // change the caller's models.
        List<SlotMaterialModel> modeCopyList = materialModelList;

        SlotMaterialModel result = new SlotMaterialModel();
        List<MatchInfo> candiList = new ArrayList<>();
        List<SlotMaterialModel> candis = new ArrayList<>();


        try {
            for (int i = 0; i < matchInfoList.size(); i++) {
                MatchInfo info = matchInfoList.get(i);
                SlotMaterialModel model = materialModelList.get(i);
                SlotMaterialModel modelCopy = modeCopyList.get(i);
                // Rows with no global exposure are skipped because gpr divides by it; they get no
                // update and cannot be chosen.
                if (!(info.exposureCnt.globalVal > 0)) {
                    continue;
                }
                //按置信度加权计算arpu
                double spc = Math.min(info.cost.slotVal / 200, 1);
                double apc = Math.min(info.cost.appVal / 200, 1);
                double gpc = Math.min(info.cost.globalVal / 1000, 1);

                // Cost by 100 times exposure, as in selectAPI; 0 when the slot or app has no exposure.
                double spr = info.exposureCnt.slotVal > 0 ? info.cost.slotVal / (100 * info.exposureCnt.slotVal) : 0;
                double apr = info.exposureCnt.appVal > 0 ? info.cost.appVal / (100 * info.exposureCnt.appVal) : 0;
                double gpr = info.cost.globalVal / (100 * info.exposureCnt.globalVal);
                double arpu = spc * spr + (1 - spc) * apc * apr + (1 - spc - (1 - spc) * apc) * gpc * gpr;

                //奖励平方分数
                double reward = 0.04;
                double sConfidence = Math.min(info.exposureCnt.slotVal / 200, 1);
                double aConfidence = Math.min(info.exposureCnt.appVal / 200, 1);
                double gConfidence = Math.min(info.exposureCnt.globalVal / 2000, 1);

                // With max 0.04, normlize turns each level's capped CTR into min(16*ctr, 0.8)
                // globally, min(12.25*ctr, 0.7) in the slot and min(7.5*ctr, 0.6) in the app. E.g.
                // a global CTR of 0.02 gives 0.32.
                double globalCtr = normlize(getCtr(info.exposureCnt.globalVal, info.clickCnt.globalVal) * 0.8, reward, 0.8);
                double slotCtr = normlize(getCtr(info.exposureCnt.slotVal, info.clickCnt.slotVal) * 0.7, reward, 0.7);
                double appCtr = normlize(getCtr(info.exposureCnt.appVal, info.clickCnt.appVal) * 0.5, reward, 0.6);

                // Same confidence blend as the match score, but the global term is scaled by
                // gConfidence (full at 2000 exposures) with no floor. The sum is then squared, so
                // a blend of 0.3 gives 0.09.
                reward = sConfidence * slotCtr + (1 - sConfidence) * aConfidence * appCtr + (1 - sConfidence - (1 - sConfidence) * aConfidence) * gConfidence * globalCtr;
                reward = reward * reward;
                reward = Math.max(reward, 0);
                //指数加权
                modeCopyList.get(i).reward = modeCopyList.get(i).reward * decay + reward;
                modeCopyList.get(i).count = modeCopyList.get(i).count * decay + 1;
                modeCopyList.get(i).alpha = 0.25 + modeCopyList.get(i).reward;
                modeCopyList.get(i).beta = 0.91 + (modeCopyList.get(i).count - modeCopyList.get(i).reward);
                // These parallel lists stay aligned with candis, so the index that selectMachine
                // returns maps straight back to a model.
                counts.add(modeCopyList.get(i).count);
                alphas.add(modeCopyList.get(i).alpha);
                betas.add(modeCopyList.get(i).beta);
                matchscores.add(modeCopyList.get(i).matchScore);
                materials.add(modeCopyList.get(i).materialId);
                types.add(modeCopyList.get(i).type);
                arpus.add(arpu);
                candis.add(modeCopyList.get(i));
            }
            int numMachines = alphas.size();
            if (numMachines > 0) {
                int bestSelect;
                bestSelect = selectMachine(alphas, betas, matchscores, arpus, materials, types, numMachines);
                result = candis.get(bestSelect);
            } else {
                // When no row had global exposure, the result is a new model with only the ids and
                // match score of the first sorted info, which has the highest material id.
                result.materialId = matchInfos.get(0).materialId;
                result.appId = matchInfos.get(0).appId;
                result.slotId = matchInfos.get(0).slotId;
                result.matchScore = matchInfos.get(0).matchScore;
            }
            // Independently of the pick above, about one call in ten, when any norm entry exists,
            // returns a new model for the norm entry with the highest nCtr instead. The reward
            // updates above have already been applied by then.
            if (Math.random() < 0.1 && normInfos.size() > 0) {
                MatchInfo norminfo = normInfos
                        .stream()
                        .sorted(Comparator
                                .comparing(MatchInfo::getnCtr)
                                .reversed())
                        .collect(Collectors.toList()).get(0);
                SlotMaterialModel smi = new SlotMaterialModel();
                smi.setMaterialId(norminfo.materialId);
                smi.setSlotId(norminfo.slotId);
                smi.setAppId(norminfo.appId);
                smi.setType(norminfo.type);
                smi.setnCtr(norminfo.nCtr);
                smi.setnPartRate(norminfo.nPartRate);
                return smi;
            }
            return result;
        } catch (Exception e) {
            // Any failure is logged and becomes null; models updated before the failure keep their
            // changes.
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", matchInfoList.size(), JSON.toJSONString(candiList), JSON.toJSONString(result));
            return null;
        }

    }

    /**
     * Method selectAPI 素材分发：beta分布采样，依次按arpu、采样奖励、匹配度筛选
     *
     * @return SlotMaterialModel
     */
    public SlotMaterialModel selectAPI(List<MatchInfo> matchInfos, List<SlotMaterialModel> materialModels) {
        Map<String, List<SlotMaterialModel>> lastMaterials = new HashMap<>();
        // Same checks, pairing and updates as selectSDK, but with no norm override, so the
        // Beta-filtered pick is always returned.
        if (matchInfos.size() == 0 || materialModels.size() == 0) {
            return null;
        }

        if (matchInfos.size() != materialModels.size()) {
            return null;
        }

        // These sorts reorder the caller's lists in place, and position i must then hold the same
        // material id in both.
        List<MatchInfo> matchInfoList = sortByIdWithMatchInfo(matchInfos);
        List<SlotMaterialModel> materialModelList = sortByIdWithMaterials(materialModels);

        for (int i = 0; i < matchInfoList.size(); i++) {
            long intoMaterialId = matchInfoList.get(i).getMaterialId();
            long modelMaterailId = materialModelList.get(i).getMaterialId();
            if (intoMaterialId != modelMaterailId) {
                return null;
            }
            materialModelList.get(i).matchScore = matchInfoList.get(i).matchScore;
        }
        double decay = Constant.DECAY;

        ArrayList<Double> counts = new ArrayList<>();
        ArrayList<Double> alphas = new ArrayList<>();
        ArrayList<Double> betas = new ArrayList<>();
        ArrayList<Double> matchscores = new ArrayList<>();
        ArrayList<Long> materials = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Double> arpus = new ArrayList<>();

        List<SlotMaterialModel> modeCopyList = materialModelList;

        SlotMaterialModel result = new SlotMaterialModel();
        List<MatchInfo> candiList = new ArrayList<>();
        List<SlotMaterialModel> candis = new ArrayList<>();


        try {
            for (int i = 0; i < matchInfoList.size(); i++) {
                MatchInfo info = matchInfoList.get(i);
                SlotMaterialModel model = materialModelList.get(i);
                SlotMaterialModel modelCopy = modeCopyList.get(i);
                if (!(info.exposureCnt.globalVal > 0)) {
                    continue;
                }

                //按置信度加权计算arpu
                double spc = Math.min(info.cost.slotVal / 200, 1);
                double apc = Math.min(info.cost.appVal / 200, 1);
                double gpc = Math.min(info.cost.globalVal / 1000, 1);

                // Cost by 100 times exposure; a zero slot or app exposure gives a rate of 0.
                double spr = info.exposureCnt.slotVal > 0 ? info.cost.slotVal / (100 * info.exposureCnt.slotVal) : 0;
                double apr = info.exposureCnt.appVal > 0 ? info.cost.appVal / (100 * info.exposureCnt.appVal) : 0;
                double gpr = info.cost.globalVal / (100 * info.exposureCnt.globalVal);
                double arpu = spc * spr + (1 - spc) * apc * apr + (1 - spc - (1 - spc) * apc) * gpc * gpr;

                //奖励平方分数
                double reward = 0.04;
                double sConfidence = Math.min(info.exposureCnt.slotVal / 200, 1);
                double aConfidence = Math.min(info.exposureCnt.appVal / 200, 1);
                double gConfidence = Math.min(info.exposureCnt.globalVal / 2000, 1);

                double globalCtr = normlize(getCtr(info.exposureCnt.globalVal, info.clickCnt.globalVal) * 0.8, reward, 0.8);
                double slotCtr = normlize(getCtr(info.exposureCnt.slotVal, info.clickCnt.slotVal) * 0.7, reward, 0.7);
                double appCtr = normlize(getCtr(info.exposureCnt.appVal, info.clickCnt.appVal) * 0.5, reward, 0.6);

                //加权
                reward = sConfidence * slotCtr + (1 - sConfidence) * aConfidence * appCtr + (1 - sConfidence - (1 - sConfidence) * aConfidence) * gConfidence * globalCtr;
                reward = reward * reward;
                reward = Math.max(reward, 0);
                //指数加权
                modeCopyList.get(i).reward = modeCopyList.get(i).reward * decay + reward;
                modeCopyList.get(i).count = modeCopyList.get(i).count * decay + 1;
                modeCopyList.get(i).alpha = 0.25 + modeCopyList.get(i).reward;
                modeCopyList.get(i).beta = 0.91 + (modeCopyList.get(i).count - modeCopyList.get(i).reward);
                counts.add(modeCopyList.get(i).count);
                alphas.add(modeCopyList.get(i).alpha);
                betas.add(modeCopyList.get(i).beta);
                matchscores.add(modeCopyList.get(i).matchScore);
                materials.add(modeCopyList.get(i).materialId);
                types.add(modeCopyList.get(i).type);
                candis.add(modeCopyList.get(i));
                arpus.add(arpu);
            }

            int numMachines = alphas.size();
            if (numMachines > 0) {
                int bestSelect;
                bestSelect = selectMachine(alphas, betas, matchscores, arpus, materials, types, numMachines);    //多次采点
                result = candis.get(bestSelect);
            } else {
                // With no globally exposed row, the result carries the first sorted entry's ids;
                // matchInfos and matchInfoList are the same sorted list object here.
                result.materialId = matchInfos.get(0).materialId;
                result.appId = matchInfoList.get(0).appId;
                result.slotId = matchInfoList.get(0).slotId;
                result.matchScore = matchInfoList.get(0).matchScore;
            }
            return result;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", matchInfoList.size(), JSON.toJSONString(candiList), JSON.toJSONString(result));
            return null;
        }

    }

    /**
     * beta分布采样后，依次取arpu前1/4、采样奖励前1/8，再取匹配度最高者
     *
     * @return 选中素材的索引
     */
    private int selectMachine(List<Double> alphas, List<Double> betas, List<Double> matchScore, List<Double> arpus, List<Long> materials, List<Integer> types, int numMachines) {
        List<SelectInfo> selectInfos = new ArrayList<>();
        for (int i = 0; i < numMachines; i++) {
            // One sample per candidate from BetaDistribution.BetaDist(alpha, beta); it becomes
            // that candidate's reward for the filter below.
            double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));
            SelectInfo selectInfo = new SelectInfo();
            selectInfo.materialId = materials.get(i);
            selectInfo.index = i;
            selectInfo.matchscore = matchScore.get(i);
            selectInfo.arpu = arpus.get(i);
            selectInfo.reward = theta;
            selectInfo.type = types.get(i);
            selectInfos.add(selectInfo);
        }
        // Three-stage filter: the top numMachines/4+1 by arpu, then the top numMachines/8+1 of
        // those by sampled reward, then the highest match score. E.g. 20 candidates keep 6, then
        // 3, then 1. With fewer than 8 candidates, only the best sampled reward among the arpu
        // leaders remains, so match score has no effect.
        SelectInfo info = selectInfos
                .stream()
                .sorted(Comparator.comparing(
                        SelectInfo::getArpu).reversed())
                .limit(numMachines / 4 + 1)
                .sorted(Comparator.comparing(
                        SelectInfo::getReward).reversed())
                .limit(numMachines / 8 + 1)
                .sorted(Comparator.comparing(
                        SelectInfo::getMatchscore).reversed())
                .collect(Collectors.toList()).get(0);
        // The index is a position in the input lists, not a material id.
        return info.index;
    }

    /**
     * beta分布采一次点，取采样值最大者
     *
     * @return 选中素材的索引
     */
    private int selectMachine(List<Double> alphas, List<Double> betas, int numMachines) {
        // Starts at index 0 with a maximum of 0.0, so index 0 is returned when no sample is above
        // 0. On ties the earlier index is kept.
        int selectMachine = 0;
        double maxTheta = 0.0;
        // 根据alpha和beta采样，选取采样值最大的索引
        for (int i = 0; i < numMachines; i++) {
            double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));
            if (theta > maxTheta) {
                maxTheta = theta;
                selectMachine = i;
            }
        }
        return selectMachine;
    }

    /**
     * Copies ids, type, tag and the three counters into new Val objects, so the MatchInfo's
     * counters are separate objects from the row's. diffTime is the row's age in milliseconds at
     * call time.
     */
    private void fillMatchInfo(MatchInfo info, SlotMaterialInfo m) {
        info.setMaterialId(m.materialId);
        info.setMaterialTag(m.materialTag);
        info.setType(m.type);
        info.setAppId(m.appId);
        info.setSlotId(m.slotId);
        info.exposureCnt = new Val();
        info.exposureCnt.globalVal = m.getExposureCnt().globalVal;
        info.exposureCnt.slotVal = m.getExposureCnt().slotVal;
        info.exposureCnt.appVal = m.getExposureCnt().appVal;
        info.clickCnt = new Val();
        info.clickCnt.globalVal = m.getClickCnt().globalVal;
        info.clickCnt.slotVal = m.getClickCnt().slotVal;
        info.clickCnt.appVal = m.getClickCnt().appVal;
        info.setDiffTime(System.currentTimeMillis() - m.createTime);
        //消耗
        info.cost = new Val();
        info.cost.globalVal = m.getCost().globalVal;
        info.cost.slotVal = m.getCost().slotVal;
        info.cost.appVal = m.getCost().appVal;
    }

    /**
     * Sorts the given list in place by material id, descending, and returns the same list object.
     */
    private static List<MatchInfo> sortByIdWithMatchInfo(List<MatchInfo> infos) {
        List<MatchInfo> info = infos;
        Collections.sort(info, new Comparator<MatchInfo>() {
            @Override
            public int compare(MatchInfo info1, MatchInfo info2) {
                if (info1.materialId > info2.materialId) {
                    return -1;
                }
                return 1;
            }
        });
        return info;
    }

    /**
     * Same in-place descending sort for the models. selectSDK and selectAPI rely on both sorts
     * using the same key, so position i pairs the same material id in both lists.
     */
    private static List<SlotMaterialModel> sortByIdWithMaterials(List<SlotMaterialModel> materials) {
        List<SlotMaterialModel> material = materials;
        Collections.sort(material, new Comparator<SlotMaterialModel>() {
            @Override
            public int compare(SlotMaterialModel material1, SlotMaterialModel material2) {
                if (material1.materialId > material2.materialId) {
                    return -1;
                }
                return 1;
            }
        });
        return material;
    }
}
