/*
 * Remote contract for IP library entries: it inserts an entry, updates one matched by its code,
 * and looks one up either by IP string or by code, each call wrapped in DubboResult.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.IpLibraryDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteIpLibraryService {

	DubboResult<Long> insert(IpLibraryDto ipLibraryDto);
	
	DubboResult<Integer> updateByCode(IpLibraryDto ipLibraryDto);
	
	DubboResult<IpLibraryDto> findByIp(String ip);
	
	DubboResult<IpLibraryDto> findByCode(Long code);
}
