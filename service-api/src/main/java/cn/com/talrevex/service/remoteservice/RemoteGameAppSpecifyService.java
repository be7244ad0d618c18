/*
 * Declares remote lookups, batch and single adds and deletion of GameAppSpecifyDO records by game
 * and app id. The type is annotated to run in the dubboOtherThreadPool executor.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.GameAppSpecifyDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteGameAppSpecifyService {
	public GameAppSpecifyDO findByGameConfigAndAppId(Long gameId, Long appId);

	public List<GameAppSpecifyDO> findByGameId(Long id);
	
	public void delete(Long id);
			
	public void addBatch(List<GameAppSpecifyDO> gameAppSpecifyList);

	void add(GameAppSpecifyDO gameAppSpecifyDO);
}
