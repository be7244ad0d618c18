/*
 * Declares a signup call that takes a developer and a type string and returns an AppDO, or throws
 * BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.DeveloperDO;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteSignupMService {
	public AppDO doSignup(DeveloperDO developer,String type) throws BusinessException;

}
