/*
 * A Dubbo-facing wrapper over IpLibraryService that checks required arguments, converts IP text to
 * a long for lookups, and returns each outcome as a DubboResult.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteIpLibraryService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.IpLibraryDto;
import cn.com.talrevex.intersection.service.biz.service.IpLibraryService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("remoteIpLibraryService")
public class RemoteIpLibraryServiceImpl implements RemoteIpLibraryService {

	/**
	 * The logger is named after the RemoteIpLibraryService interface rather than this class, so
	 * its entries appear under that name.
	 */
	private static Logger logger = LoggerFactory.getLogger(RemoteIpLibraryService.class);

	@Autowired
	private IpLibraryService ipLibraryService;

	@Override
	public DubboResult<Long> insert(IpLibraryDto dto) {
		if (dto == null) {
			return DubboResult.failResult("insert参数错误,param="+JSON.toJSONString(dto));
		}
		// Unlike findByIp, the insert, updateByCode and findByCode methods do not catch service
		// exceptions, so those exceptions propagate to the Dubbo caller.
		return DubboResult.successResult(ipLibraryService.insert(dto));
	}

	@Override
	public DubboResult<Integer> updateByCode(IpLibraryDto dto) {
		if (dto == null || dto.getCode() == null) {
			return DubboResult.failResult("updateByCode参数错误,param="+JSON.toJSONString(dto));
		}
		return DubboResult.successResult(ipLibraryService.updateByCode(dto));
	}

	@Override
	public DubboResult<IpLibraryDto> findByIp(String ip) {
		try {
			// The IP string goes through IpLibraryDto.convertIpLong inside the try, so a bad
			// address comes back as a failure result carrying the exception message.
			return DubboResult.successResult(ipLibraryService.findByIpLong(IpLibraryDto.convertIpLong(ip)));
		} catch (Exception e) {
			logger.error("ip信息查询失败", e);
			return DubboResult.failResult(e.getMessage());
		}
	}

	@Override
	public DubboResult<IpLibraryDto> findByCode(Long code) {
		if (code == null) {
			return DubboResult.failResult("findByCode参数错误,param="+code);
		}
		return DubboResult.successResult(ipLibraryService.findByCode(code));
	}

}
