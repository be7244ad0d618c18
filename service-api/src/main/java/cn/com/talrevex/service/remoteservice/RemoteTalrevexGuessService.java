/*
 * Adds a guess activity to a developer's app and returns a Long, or throws BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteTalrevexGuessService {
    Long addTalrevexGuessToDeveloper(Long developerId, Long appId) throws BusinessException;
}
