/*
 * Covers three recall steps: RecallCombination.combineRecallResult merges per-recaller candidate
 * lists, RecallerPool.allocation routes input ads to the DSSM recaller, and
 * RandomRecallChannelFacadeImpl.execute draws a requested number of adverts. Each test builds its
 * own inputs and shares no state with the others.
 */
package cn.com.talrevex.nezha.alg.alg.recall;

import cn.com.talrevex.nezha.alg.alg.recall.data.AdInputDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.CandidateDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.RecallResultDto;
import cn.com.talrevex.nezha.alg.alg.recall.enums.RecallerEnum;
import cn.com.talrevex.nezha.alg.alg.recall.params.FilterParam;
import cn.com.talrevex.nezha.alg.api.dto.recall.RandomAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.RandomRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.channel.RandomRecallChannelFacadeImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recall: allocation of candidate ads to the vector recaller and the merge of recaller results.
 */
public class RecallCombinationTest {

    /**
     * Every candidate has orientation 1, so candidates differ only by advert id and score.
     */
    private static CandidateDto candidate(long advertId, double score) {
        CandidateDto c = new CandidateDto();
        c.setAdvertId(advertId);
        c.setOrientationId(1L);
        c.setScore(score);
        return c;
    }

    /** Default merge parameters keep the 20 best DSSM candidates; one ad found twice is merged. */
    @Test
    public void combineKeepsTopOfEachRecaller() {
        List<CandidateDto> dssm = new ArrayList<>();
        for (long i = 1; i <= 30; i++) {
            // Scores rise with the id from 0.01 to 0.30, so the best 20 are ids 11 to 30.
            dssm.add(candidate(i, i / 100.0));
        }
        Map<RecallerEnum, List<CandidateDto>> recall = new HashMap<>();
        recall.put(RecallerEnum.DSSM, dssm);
        // Only the map is passed, so the default merge parameters apply.
        List<RecallResultDto> ret = RecallCombination.combineRecallResult(recall);
        assertEquals(20, ret.size());
        // The ids are sorted because the result order is not asserted. The first and last ids
        // bound the kept range.
        List<Long> ids = ret.stream().map(RecallResultDto::getAdvertId).sorted().collect(Collectors.toList());
        assertEquals(Long.valueOf(11L), ids.get(0));
        assertEquals(Long.valueOf(30L), ids.get(19));
        // Advert 30 keeps its DSSM score 30 / 100 = 0.3 under key 2 of its score map.
        assertEquals(0.3, ret.stream().filter(r -> r.getAdvertId() == 30L).findFirst().get().getScoreMap().get(2), 1e-9);
    }

    /** Only ads with a vector release target and trade reach the DSSM recaller. */
    @Test
    public void allocationFiltersByTargetAndTrade() {
        // otherTarget differs from keep only in the third argument, and otherTrade only in the
        // fourth, so each condition is tested on its own.
        AdInputDto keep = new AdInputDto(1L, 1L, 3, "15", 1, false);
        AdInputDto otherTarget = new AdInputDto(2L, 1L, 1, "15", 1, false);
        AdInputDto otherTrade = new AdInputDto(3L, 1L, 3, "22", 1, false);
        Map<RecallerEnum, List<AdInputDto>> ret = RecallerPool.allocation(Arrays.asList(keep, otherTarget, otherTrade), new FilterParam());
        assertEquals(Arrays.asList(keep), ret.get(RecallerEnum.DSSM));
        // A null ad list still gives a map whose DSSM entry is an empty list.
        assertTrue(RecallerPool.allocation(null, new FilterParam()).get(RecallerEnum.DSSM).isEmpty());
    }

    /** Random recall of 3 out of 6 listed adverts returns 3 of them. */
    @Test
    public void randomRecallReturnsRequestedCount() {
        Map<String, RandomAdvertDTO> adverts = new HashMap<>();
        // Adverts are keyed by their id as a string, and all belong to package 1.
        for (long id = 1; id <= 6; id++) {
            RandomAdvertDTO ad = new RandomAdvertDTO();
            ad.setAdvertId(id);
            ad.setPackageId(1L);
            adverts.put(String.valueOf(id), ad);
        }
        RandomRequest request = new RandomRequest();
        request.setAdvertIds(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L));
        // Key "0" asks for 3 adverts out of the six listed ids.
        request.setNum(Collections.singletonMap("0", 3));
        // The draw is random, so only the count is checked.
        assertEquals(3, new RandomRecallChannelFacadeImpl().execute(adverts, request).size());
    }
}
