/*
 * Declares a single remote call that returns a list of item ids.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemoteItemService {
    DubboResult<List<Long>> getAllItmeIds() ;
}
