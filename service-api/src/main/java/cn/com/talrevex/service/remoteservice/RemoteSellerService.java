/*
 * Declares seller management calls, each wrapping its answer in a DubboResult. Insert and delete
 * report a Boolean. findAll pages with start and size, using a SellerDto as the filter that
 * findCount also takes.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dto.SellerDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemoteSellerService {
	public DubboResult<Boolean> insertSeller(SellerDto dto);
	
	public DubboResult<Boolean> deleteSeller(Long id);
	
	public DubboResult<List<SellerDto>> findAll(SellerDto seller,Integer start,Integer size);
	
	public DubboResult<Integer> findCount(SellerDto seller);
	
	public DubboResult<SellerDto> findById(Long id);
}
