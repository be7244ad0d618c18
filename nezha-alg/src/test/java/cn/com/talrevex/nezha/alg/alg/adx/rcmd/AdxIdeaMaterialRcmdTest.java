package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.params.AdxIdeaRcmdParam;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxIdeaRcmdRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaMaterialId;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialRecallDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialRecallReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxResourceRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorSubDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxIdeaDo;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.model.FM;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * V1 ADX idea recommender (statistics path, no TF model) and material recall.
 */
public class AdxIdeaMaterialRcmdTest {

    private static AdxIdeaParamsDo params(long ideaId, double rpm, Double giveUpRatio) {
        AdxIdeaParamsDo p = new AdxIdeaParamsDo();
        p.setIdeaId(ideaId);
        p.setRpm(rpm);
        p.setWeight(1.0);
        p.setGiveUpRatio(giveUpRatio);
        return p;
    }

    private static AdxIdeaRcmdParam request(Double giveUpRatioOf2) {
        List<AdxIdeaFeatureDo> ideas = new ArrayList<>();
        for (long id = 1; id <= 2; id++) {
            AdxIdeaFeatureDo idea = new AdxIdeaFeatureDo();
            idea.setIdeaId(id);
            ideas.add(idea);
        }
        Map<Long, AdxIdeaParamsDo> paramsMap = new HashMap<>();
        paramsMap.put(1L, params(1, 100.0, null));
        paramsMap.put(2L, params(2, 120.0, giveUpRatioOf2));
        AdxResourceRcmdDo resource = new AdxResourceRcmdDo();
        resource.setIdeaParamsMap(paramsMap);
        AdxIdeaRcmdParam param = new AdxIdeaRcmdParam();
        param.setIdeaFeatureList(ideas);
        param.setAdxFeatureDo(new AdxFeatureDo());
        param.setAdxResourceRcmdDo(resource);
        return param;
    }

    /** Without a prediction the statistic rpm is used; an idea given up on cold flow never wins. */
    @Test
    public void dqnRecommendsAmongTheKeptIdeas() throws Exception {
        AdxIdeaFeatureDo ret = AdxIdeaDQNRcmder.ideaRcmd(request(1.0));
        assertEquals(Long.valueOf(1L), ret.getIdeaId());
        assertEquals(100.0, ret.getMergeRpm(), 1e-9);
        // both kept: roulette over the rpm weights picks either
        for (int i = 0; i < 20; i++) {
            long id = AdxIdeaDQNRcmder.ideaRcmd(request(null)).getIdeaId();
            assertTrue(id == 1L || id == 2L);
        }
        // the predicted rpm is held within [0.5, 2] x statistic, then weighted 0.05 / 0.95
        assertEquals(0.05 * 200 + 0.95 * 100, AdxIdeaDQNRcmder.getMergeRpm(500.0, 100.0), 1e-9);
        assertEquals(100.0, AdxIdeaDQNRcmder.getMergeRpm(null, 100.0), 1e-9);
    }

    /** Put type 2: an idea with two materials has one expected value; the draw still names an idea. */
    @Test
    public void bestIdeaOfIdeasWithSeveralMaterials() {
        List<AdxIdeaMaterialId> candidates = Arrays.asList(new AdxIdeaMaterialId(1L, 11L),
                new AdxIdeaMaterialId(1L, 12L), new AdxIdeaMaterialId(2L, 21L));
        Map<Long, Double> values = new HashMap<>();
        values.put(1L, 0.06);
        values.put(2L, 0.01);
        for (int i = 0; i < 20; i++) {
            long id = IdeaRcmdAlg.getBestIdeaId(candidates, values);
            assertTrue(id == 1L || id == 2L);
        }
    }

    /** Requests and results go through Java serialization whole, with their stats and factor parts. */
    @Test
    public void adxObjectsSerializeWithTheirStats() throws Exception {
        AdxMaterialRecallReqDo req = new AdxMaterialRecallReqDo();
        req.setMaterialList(Arrays.asList(1L, 2L));
        Map<Long, AdxStatsDo> stats = new HashMap<>();
        stats.put(1L, materialStats(1000, 10));
        req.setResoMaterialStatInfo(stats);
        AdxDo adx = new AdxDo();
        adx.setIdeaStats(materialStats(1000, 10));
        AdxFactorSubDo sub = new AdxFactorSubDo();
        sub.setAdxIdeaDo(new AdxIdeaDo());
        AdxFactorDo factor = new AdxFactorDo();
        factor.putFactorSubDo(1L, sub, 0);
        for (Object o : Arrays.asList(req, AdxMaterialRecallAlg.adxMaterialRecall(req), adx, factor)) {
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(o);
        }
    }

    /** Requests that lack idea or traffic features carry their give-up code in the result. */
    @Test
    public void ideaRcmdReportsGiveUpType() {
        AdxIdeaRcmdRequestDo noTraffic = new AdxIdeaRcmdRequestDo();
        noTraffic.setPutType(4);
        noTraffic.setFmModel(new FM());
        noTraffic.setStaticIdeaFeatureList(request(null).getIdeaFeatureList());
        assertEquals(Long.valueOf(6L), IdeaRcmdAlg.getIdeaRcmd(noTraffic).getGiveUpType());
        // without the click-value models the missing idea features are still reported
        AdxIdeaRcmdRequestDo noIdeas = new AdxIdeaRcmdRequestDo();
        noIdeas.setPutType(2);
        noIdeas.setFmModel(new FM());
        assertEquals(Long.valueOf(5L), IdeaRcmdAlg.getIdeaRcmd(noIdeas).getGiveUpType());
    }

    private static AdxStatsDo materialStats(long exp, long click) {
        AdxIndexStatDo s = new AdxIndexStatDo();
        s.setExp(exp);
        s.setClick(click);
        s.setBid(exp * 2);
        s.setAdxConsume(exp);
        s.setAdvertConsume(click * 10);
        AdxStatsDo stats = new AdxStatsDo();
        stats.setLast1HourStat(s);
        stats.setLast1DayStat(s);
        stats.setLast3DayStat(s);
        return stats;
    }

    /**
     * Of 60 materials the top 30 by Wilson CTR, by rpm and by top-tag hits are recalled (at most
     * 50); materials under 200 exposures in three days are listed as raw.
     */
    @Test
    public void materialRecall() {
        List<Long> materials = new ArrayList<>();
        Map<Long, AdxStatsDo> stats = new HashMap<>();
        for (long id = 1; id <= 60; id++) {
            materials.add(id);
            stats.put(id, materialStats(id == 60 ? 100 : 1000, id));   // ctr and rpm grow with id
        }
        AdxMaterialRecallReqDo req = new AdxMaterialRecallReqDo();
        req.setMaterialList(materials);
        req.setResoMaterialStatInfo(stats);
        AdxMaterialRecallDo ret = AdxMaterialRecallAlg.adxMaterialRecall(req);
        assertEquals(Integer.valueOf(60), ret.getMaterialSize());
        assertEquals(Long.valueOf(60L), ret.getCtrFilterList().get(0));
        // ctr and rpm both rank 31..60 first; the tag route (no tags here) fills up to the cap
        assertTrue(ret.getRecallList().containsAll(ret.getRpmFilterList()));
        assertEquals(Long.valueOf(31L), ret.getRpmFilterList().get(29));
        assertEquals(50, ret.getRecallList().size());
        assertEquals(Arrays.asList(60L), new ArrayList<>(ret.getRawList()));
        // a pool of at most 30 is recalled whole
        req.setMaterialList(materials.subList(0, 30));
        assertEquals(30, AdxMaterialRecallAlg.adxMaterialRecall(req).getRecallList().size());
    }

    private static AdxIdeaFeatureDo configured(long id, double weight, boolean fused, Double giveUpRatio) {
        AdxIdeaParamsDo p = new AdxIdeaParamsDo();
        p.setWeight(weight);
        p.setFused(fused);
        p.setGiveUpRatio(giveUpRatio);
        AdxIdeaFeatureDo idea = new AdxIdeaFeatureDo();
        idea.setIdeaId(id);
        idea.setAdxIdeaParamsDo(p);
        return idea;
    }

    /** A fused idea with give-up ratio 0 is always kept; configured weights scale the roulette draw. */
    @Test
    public void fusedAndWeightedIdeas() {
        for (int i = 0; i < 20; i++) {
            assertEquals(Long.valueOf(1L), AdxIdeaDQNRcmder.rcmd(Arrays.asList(configured(1L, 1.0, true, 0.0))).getIdeaId());
            // equal rpm weights, configured weights 1000 and 0.001
            assertEquals(Long.valueOf(1L), AdxIdeaDQNRcmder2.rcmd(
                    Arrays.asList(configured(1L, 1000.0, false, null), configured(2L, 0.001, false, null))).getIdeaId());
        }
    }
}
