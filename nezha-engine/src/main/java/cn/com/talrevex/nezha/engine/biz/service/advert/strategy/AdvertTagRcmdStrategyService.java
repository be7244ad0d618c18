/*
 * Chooses which tags to recommend from lists grouped by recommendation type. The app/act/mix list
 * is used when it is non-empty, otherwise the global list. The first tagTopN entries of the chosen
 * list are returned in their existing order. getTags makes this choice inside a DBTimeProfile
 * section, and getTagSubList does the clamped cut.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.strategy;

import cn.com.talrevex.nezha.engine.api.enums.AdvertRcmdTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagResortVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AdvertTagRcmdStrategyService {
    private static final Logger logger = LoggerFactory.getLogger(AdvertTagRcmdStrategyService.class);

    public List<TagResortVo> getTags(Map<Integer, List<TagResortVo>> tagResortVoListMap, int tagTopN)
    {
       
    	//check param 
    	List<TagResortVo> tagResortVoList  = new ArrayList<>();
    	// A null or empty map returns an empty list instead of null.
    	if(tagResortVoListMap == null || tagResortVoListMap.isEmpty()  )
    	{
    		 logger.warn("getTags param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
    		 return tagResortVoList;
    	}
    	
   
    	try
    	{
	   	    DBTimeProfile.enter("getTags");
	   	    
			List<TagResortVo> tagResortVoByAppOrAcList = tagResortVoListMap.get(AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex());
	
	    	List<TagResortVo> tagResortVoByGlobalList = tagResortVoListMap.get(AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex());
	    		    	
			// The global list is only a fallback: when the mixed list has entries, global tags are
			// ignored. When both are empty or missing, the empty list is returned.
			if(AssertUtil.isNotEmpty(tagResortVoByAppOrAcList))
			{
				//gettopN
		    	
				tagResortVoList = getTagSubList(tagResortVoByAppOrAcList, tagTopN);
			}
			else if(AssertUtil.isNotEmpty(tagResortVoByGlobalList))
			{
				      //globalTag getTopN
				
				tagResortVoList = getTagSubList(tagResortVoByGlobalList, tagTopN);
			}
    	}catch(Exception e)
    	{
    		logger.error("getTags happen error", e);
    		// Any failure reaches callers as RecommendEngineException; the profiler is still
    		// released in finally.
    		throw new RecommendEngineException("getTags  happend error", e);
    		
    	}finally{
    		DBTimeProfile.release();
    	}
		//end return
		return tagResortVoList;
    }
    
    /**
     * Returns a subList view over the caller's list, not a copy, so changes to one are seen
     * through the other.
     */
    private List<TagResortVo>  getTagSubList(List<TagResortVo> list, int topN)
    {
    	List<TagResortVo> retList = new ArrayList<>();
    	if(list == null || list.isEmpty())
    	{
    		logger.error("getTagSubList param cheak invalid");
    		return retList;
    	}
    	try
    	{
			// N is clamped to 1..size: tagTopN 0 yields one tag, and tagTopN 5 over 3 tags yields
			// all 3.
			int topN1 = Math.max(topN, 1);
	        int topN2= Math.min(topN1, list.size());
	        retList = list.subList(0, topN2);
	        return retList;
    	}catch(Exception e)
    	{
    		logger.error("getTagSubList happen error", e);
    		throw new RecommendEngineException("getTagSubList happen error", e);
    	}
    }
    
}
