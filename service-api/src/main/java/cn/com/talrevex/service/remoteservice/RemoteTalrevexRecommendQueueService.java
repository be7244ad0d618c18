/*
 * Declares remote management of TalrevexRecommendQueueDO records. It covers deleting one or all,
 * finding by id or by relation id and type, insertion, and moving a record to a target sort. It
 * also reads the AppItemDO entries for an activity.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppItemDO;
import cn.com.talrevex.service.domain.dataobject.TalrevexRecommendQueueDO;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

/**
 * 网站推荐队列 RemoteService
 */

public interface RemoteTalrevexRecommendQueueService {


    void delete(Long id);

    /**
     * deleteAll takes no argument, so it is not limited to one app or relation; deleteRecommend
     * below takes an appId instead.
     */
    void deleteAll();

    /**
     * 获取所有recommand
     * @return
     */
    List<TalrevexRecommendQueueDO> findAll();


    /**
     *  获取所有大于sort的recommend
     * @param sort
     * @return
     */
    List<TalrevexRecommendQueueDO> findAllGTSort(Integer sort);

    /**
     * 插入记录
     * @param rec
     * @return
     */
    TalrevexRecommendQueueDO insert(TalrevexRecommendQueueDO rec);

    TalrevexRecommendQueueDO find(Long id);

    TalrevexRecommendQueueDO findByRelationIdAndRelationType(Long relationId,Integer relationType);

    /**
     * 移动排序
     * @param id
     * @param targetSort
     * @return
     */
    int updateBySort(Long id, Integer targetSort);



    /**
     * 传入活动id,获取该id下的所有推荐兑换项
     * @param activityId
     * @return
     */
    List<AppItemDO> findRecommendAppItem(Long activityId);

    /**
     * Takes an id and an Integer type, and is the only method here that declares the checked
     * BusinessException.
     */
    void addIntoTalrevexRecommendQueue(Long id,Integer type) throws BusinessException;

    void deleteRecommend(Long appId);

}
