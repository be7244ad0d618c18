/*
 * Re-ranks tag candidates that are grouped by recommendation type and returns a map keyed by the
 * app/act/mix and global type indexes. The mixed list goes through several steps: it is sorted
 * with ComparatorTagResortVo and cut to the top N. It is then optionally trimmed up to and
 * including a filter tag, stripped of tags with no ads left after filtering, re-sorted and given
 * 0-based ranks. The global list is only stripped of empty tags, sorted and ranked. Sorting and
 * removals act on the lists held in the input map, and setRank changes the TagResortVo objects
 * themselves. Time is profiled between DBTimeProfile.enter and release.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.rerank;

import cn.com.talrevex.nezha.engine.api.enums.AdvertRcmdTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.biz.support.advert.ComparatorTagResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagResortVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TagReRankService {
    private static final Logger logger = LoggerFactory.getLogger(TagReRankService.class);

   

    /**
     *基于每个类标，广告精排结果，按照标签排序和过滤
     @param tagResortVoListMap 按推荐类型分组的标签列表
     @param topN
     @param filterTagId
     @return
     */
    public Map<Integer, List<TagResortVo>> reRankWithFilter(Map<Integer, List<TagResortVo>> tagResortVoListMap, int topN, Long filterTagId) {
        //check param
        Map<Integer, List<TagResortVo>> retMap = new HashMap<>();
        // A null or empty input returns a new empty map, so this method returns a map rather than
        // null.
        if (AssertUtil.isEmpty(tagResortVoListMap)) {
            logger.warn("reRankWithFilter param  check invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return retMap;
        }

        // The finally block releases the profiler entry even when sorting or filtering throws.
        try {
            DBTimeProfile.enter("reRankWithFilter");
            // Either list may be absent from the map and come back null; both are checked before
            // use, and an absent list is put back as null.
            List<TagResortVo> tagResortVoByAppOrAcList = tagResortVoListMap.get(AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex());
            List<TagResortVo> tagResortVoByGlobalList = tagResortVoListMap.get(AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex());
			Comparator<TagResortVo> tagCmp = new ComparatorTagResortVo();

            //APP|act|mix 的标签进行过滤
            if (AssertUtil.isNotEmpty(tagResortVoByAppOrAcList)) {
            	//前Top N 标签
            	//降序排列，识别前N个标签
				Collections.sort(tagResortVoByAppOrAcList, tagCmp);
				//保证最少为1
                int topN1 = Math.max(topN, 1);
                // N is clamped to the range 1..size: topN 0 or negative keeps one tag, and topN 10
                // over 4 tags keeps all 4, so subList stays in bounds.
                int topN2 = Math.min(topN1, tagResortVoByAppOrAcList.size());
				// subList is a view over the map's list, so the removals below also remove entries
				// from that backing list.
				tagResortVoByAppOrAcList = tagResortVoByAppOrAcList.subList(0, topN2);
                
                //基于标签Id的过滤, 获取从过滤标签起过滤后仍有广告的标签的数量
                if (filterTagId != null) {
                    // filterTagIdIndex stays -1 until the filter tag is seen, so effectiveTags
                    // counts only the filter tag and later tags that still have ads. Example: [A(3
                    // ads), F(2), B(0), C(1)] with filter F gives 2, counting F and C.
                    int filterTagIdIndex = -1;
                    int effectiveTags = 0;
                    for (int i = 0; i < tagResortVoByAppOrAcList.size(); i++) {
                        if (tagResortVoByAppOrAcList.get(i).getTagId() == filterTagId) {
                            filterTagIdIndex = i;
                        }

                        if (filterTagIdIndex != -1 && tagResortVoByAppOrAcList.get(i).getAdvertSizeAfterFilter() > 0) {
                            effectiveTags += 1;
                        }
                    }
                    //过滤标签之后仍有其他有广告的标签，则移除该标签及排在其前面的标签
                    if (effectiveTags > 1) {
                        Iterator<TagResortVo> iter = tagResortVoByAppOrAcList.iterator();
                        TagResortVo vo;
                        // Removes tags from the head through the filter tag. A count above 1 can
                        // only arise after the filter tag was found, so this loop always stops at
                        // it.
                        while (iter.hasNext()) {
                            vo = iter.next();
                            iter.remove();
                            if (vo.getTagId() == filterTagId) {
                                break;
                            }
                        }
                    }
                }

                //过滤掉没有广告的标签
                Iterator<TagResortVo> iter = tagResortVoByAppOrAcList.iterator();
                TagResortVo vo;
                while (iter.hasNext()) {
                    vo = iter.next();
                    if (vo.getAdvertSizeAfterFilter() < 1) {
                        iter.remove();
                    }
                }
             // 标签排序
                if (!tagResortVoByAppOrAcList.isEmpty()) {
                	Collections.sort(tagResortVoByAppOrAcList, tagCmp);
                    //设置标签升序Rank
                    for (int r = 0; r < tagResortVoByAppOrAcList.size(); r++) {
                        // Ranks start at 0, so the first tag in comparator order gets rank 0 and
                        // the last gets size-1.
                        tagResortVoByAppOrAcList.get(r).setRank(r);
                    }
                }
            }

            // When the global list is null or empty it is stored unchanged, so the global key may
            // map to null. The mixed key also maps to null when that list was absent.
            if (tagResortVoByGlobalList == null || tagResortVoByGlobalList.isEmpty()) {
                retMap.put(AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex(), tagResortVoByAppOrAcList);
                retMap.put(AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex(), tagResortVoByGlobalList);
            } else {
                //过滤掉没有广告的标签
                Iterator<TagResortVo> iter2 = tagResortVoByGlobalList.iterator();
                // The global list is not cut to top N; it only loses tags with no ads before being
                // sorted and ranked.
                TagResortVo vo2;
                while (iter2.hasNext()) {
                    vo2 = iter2.next();
                    if (vo2.getAdvertSizeAfterFilter() < 1) {
                        iter2.remove();
                    }
                }
                //标签排序
                Collections.sort(tagResortVoByGlobalList, tagCmp);
                //设置标签升序Rank
                for (int r = 0; r < tagResortVoByGlobalList.size(); r++) {
                    tagResortVoByGlobalList.get(r).setRank(r);
                }

                retMap.put(AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex(), tagResortVoByAppOrAcList);
                retMap.put(AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex(), tagResortVoByGlobalList);
            }
        } finally {
            DBTimeProfile.release();
        }
        return retMap;
    }

}
