/*
 * Declares a seller lookup by id whose SellerDto comes wrapped in a DubboResult.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dto.SellerDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteSafeSellerService {
	
	public DubboResult<SellerDto> findById(Long sellerId);
}
