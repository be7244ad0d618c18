/*
 * Submits a VIP configuration, returning a String result and possibly a BusinessException, and
 * looks up an app's VIP limit.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppVipLimitDO;
import cn.com.talrevex.service.domain.vo.VipConfigVO;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteAppVipLimitService {
    String submitVipConfig(VipConfigVO data) throws BusinessException;

    AppVipLimitDO findByAppId(Long appId);
}
