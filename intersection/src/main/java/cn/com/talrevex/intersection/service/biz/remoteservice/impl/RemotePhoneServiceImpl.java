/*
 * Answers phone-number attribution lookups over Dubbo by asking PhoneAttributionService about the
 * number and copying the returned entity into a PhoneAttributionDto.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.RemotePhoneService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PhoneAttributionDto;
import cn.com.talrevex.intersection.service.biz.service.PhoneAttributionService;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.talrevex.wolf.utils.BeanUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemotePhoneServiceImpl implements RemotePhoneService {

	@Autowired
	private PhoneAttributionService phoneAttributionService;
	private static final Logger log = LoggerFactory.getLogger(RemotePhoneServiceImpl.class);

	public DubboResult<PhoneAttributionDto> find(String phone) {
		try {
			// The phone string goes to the service unchecked; any exception from the lookup or the
			// copy is logged with the input and returned as a failure carrying its message.
			return DubboResult.successResult(BeanUtils.copy(phoneAttributionService.findByPhone(phone),PhoneAttributionDto.class));
		} catch (Exception e) {
			log.error("error,the param={}",phone,e);
			return DubboResult.failResult(e.getMessage());
		}
	}
}
