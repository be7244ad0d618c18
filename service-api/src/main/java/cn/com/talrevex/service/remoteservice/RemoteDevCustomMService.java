/*
 * Sets, sorts, pins and unpins items in a developer's main push range. Every method takes the
 * developer id and range id, and every one declares BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

public interface RemoteDevCustomMService {

    /**
     * Also takes the top-location flag and the full item id list in one call.
     */
    void doSet(Long developerId, Long mainPushRangeId, boolean topLocationEnable, List<Long> mainPushRangeItemIds) throws BusinessException;

    void indexItemSort(Long developerId, Long mainPushRangeId, List<Long> mainPushRangeItemIds) throws BusinessException;

    void setTop4IndexItem(Long developerId, Long mainPushRangeId, Long mainPushRangeItemId) throws BusinessException;


    void cancelTop4IndexItem(Long developerId, Long mainPushRangeId, Long mainPushRangeItemId) throws BusinessException;

}
