/*
 * Answers whether a developer blacklist entry exists for the given record.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.DeveloperBlackDO;

public interface RemoteBlackListService {
    public Boolean isExistDevBlack(DeveloperBlackDO developerBlackDO);
}
