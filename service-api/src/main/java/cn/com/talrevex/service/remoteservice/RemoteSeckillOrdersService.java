/*
 * Declares seckill order lookup by id, plus a count and a limited list. The count and the list are
 * driven by an untyped params Map that should carry the same filters for both.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.SeckillOrdersDO;

import java.util.List;
import java.util.Map;

public interface RemoteSeckillOrdersService {
	
	public SeckillOrdersDO find(Long id);

	public Long totalCount(Map<String, Object> params);

	public List<SeckillOrdersDO> findByLimit(Map<String, Object> params);
	
}
