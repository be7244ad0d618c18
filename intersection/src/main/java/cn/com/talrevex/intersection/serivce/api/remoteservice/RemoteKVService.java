/*
 * Remote key-value contract in which every entry is addressed by a space, an app id and a key; it
 * offers single and batch reads, writes, removal, and increment or decrement of integer values.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.KVDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;
import java.util.Set;

public interface RemoteKVService {
	
	/**
	 * Batch read of several keys that share one space and one app id.
	 */
	DubboResult<List<KVDto>> gets(final String space, final Long appId, final Set<String> keys);

	DubboResult<Boolean> set(final KVDto kvDto);

	DubboResult<KVDto> get(final String space, final Long appId, final String key);
	
	DubboResult<Boolean> incrIntValue(final String space, final Long appId, final String key);	

    DubboResult<Boolean> decrIntValue(final String space, final Long appId, final String key);
	
	DubboResult<Boolean> remove(final String space, final Long appId, final String key);
}
