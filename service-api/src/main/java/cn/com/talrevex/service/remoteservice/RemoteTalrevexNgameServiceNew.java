/*
 * Adds an ngame activity to a developer's app and returns a Long, or throws BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteTalrevexNgameServiceNew {

    Long addTalrevexNgameToDeveloper(Long developerId, Long appId) throws BusinessException;
}
