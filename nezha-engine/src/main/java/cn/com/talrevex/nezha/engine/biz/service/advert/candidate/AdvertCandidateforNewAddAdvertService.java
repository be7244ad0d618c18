/*
 * Loads every new-add advert row through the injected Bo and reduces such a row list to its advert
 * ids. getAdvertCandidate wraps any lookup failure in RecommendEngineException. getAdvertList
 * needs no Bo and works on whatever list it is given.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.candidate;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertRcmdNewAddAdvertBo;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdNewAddAdvertEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.ListUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCandidateforNewAddAdvertService {

    private Logger logger = LoggerFactory.getLogger(AdvertCandidateforNewAddAdvertService.class);

    @Autowired
    AdvertRcmdNewAddAdvertBo advertRcmdNewAddAdvertBo;

    /**
     * 获取全部新增广告列表
     * @return
     */
    public List<AdvertRcmdNewAddAdvertEntity> getAdvertCandidate(){
        List<AdvertRcmdNewAddAdvertEntity> advertRcmdNewAddAdvertEntityList = null;

        try{
            // Passes the flag false to getAdvertAll unchanged, and returns the Bo's list as is.
            advertRcmdNewAddAdvertEntityList = advertRcmdNewAddAdvertBo.getAdvertAll(false);
        } catch (Exception e) {
            logger.error("getAdvertCandidate happen error", e);
            throw new RecommendEngineException("getAdvertCandidate happen error", e);
        }

        return advertRcmdNewAddAdvertEntityList;
    }

    /**
     * 获取广告列表
     * @param entityList
     * @return
     */
    public List<Long> getAdvertList(List<AdvertRcmdNewAddAdvertEntity> entityList){

        // A null or empty list is logged at error level, not at warn as in the sibling services,
        // and answered with the shared immutable empty list, which callers must not modify.
        if(entityList == null || entityList.isEmpty()){
            logger.error("AdvertRCMDAdvertCandidateService.getAdvertList param cheak invalid");
            return ListUtils.EMPTY_LIST;
        }
        // Keeps row order and duplicates, one id per row.
        return entityList.stream().map(entry -> entry.getAdvertId()).collect(Collectors.toList());
    }

}
