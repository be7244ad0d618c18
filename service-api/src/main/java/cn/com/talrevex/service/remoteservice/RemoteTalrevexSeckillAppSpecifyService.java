/*
 * Declares remote find, insert and delete of TalrevexSeckillAppSpecifyDO records, with lookups by
 * seckill id or by a seckill and app pair. The type is annotated to run in the
 * dubboOtherThreadPool executor.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexSeckillAppSpecifyDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteTalrevexSeckillAppSpecifyService {

    TalrevexSeckillAppSpecifyDO find(Long id);

    void delete(Long id);

    void insert(TalrevexSeckillAppSpecifyDO talrevexSeckillAppSpecify);

    List<TalrevexSeckillAppSpecifyDO> findByTalrevexSeckillId(Long talrevexSeckillId);

    TalrevexSeckillAppSpecifyDO findByTalrevexSeckillAndApp(Long talrevexSeckillId, Long appId);
}
