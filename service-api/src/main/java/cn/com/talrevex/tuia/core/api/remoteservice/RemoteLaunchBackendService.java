package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 发车
 */
public interface RemoteLaunchBackendService {

    /**
     * 开启日期的投放渠道
     */
    DubboResult<Boolean> launchDateAuthTask();
}
