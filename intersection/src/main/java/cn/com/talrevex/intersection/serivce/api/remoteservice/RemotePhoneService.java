/*
 * Remote lookup that returns attribution data for a phone number string.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PhoneAttributionDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemotePhoneService {

	DubboResult<PhoneAttributionDto> find(String phone);
}
