/*
 * Declares one call that takes an app id and an item id and returns an AppItemDO, or throws
 * BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppItemDO;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteRepoService {
	/**
	 * 添加商品到我的仓库
	 */
	public AppItemDO addItem2Myrepo(Long appId, Long itemId) throws BusinessException;
}
