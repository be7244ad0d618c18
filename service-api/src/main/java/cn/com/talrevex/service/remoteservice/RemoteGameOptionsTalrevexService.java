/*
 * Declares read-only remote lookups of GameOptionsTalrevexDO, either by id or by the owning
 * gameConfigTalrevexId, with an optional auto flag filter. The type runs in the
 * dubboOtherThreadPool executor.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.GameOptionsTalrevexDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteGameOptionsTalrevexService {

    public GameOptionsTalrevexDO find(Long id);

    public List<GameOptionsTalrevexDO> findByAutoOpen(Long gameConfigTalrevexId, boolean auto);

    public List<GameOptionsTalrevexDO> findByGameId(Long gameConfigTalrevexId);

}
