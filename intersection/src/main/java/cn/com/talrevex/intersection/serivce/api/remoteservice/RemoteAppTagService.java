/*
 * Dubbo contract that looks up one app's tag record by its id and returns it wrapped in a
 * DubboResult.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppTagDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
* app标签
**/
public interface RemoteAppTagService {


    DubboResult<AppTagDto> getAppTagById(Long id);





}
