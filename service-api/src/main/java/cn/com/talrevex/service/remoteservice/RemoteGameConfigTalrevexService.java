/*
 * Declares the remote contract for GameConfigTalrevexDO games: lookups by one or many ids, paged
 * queries, add, update, switch and status updates, and deletion. The type is annotated to run in
 * the dubboOtherThreadPool executor. findByPage and findByPageCount take the same untyped
 * parameter map, so a caller wanting a page and its total should build one map and pass it to
 * both.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.GameConfigTalrevexDO;
import cn.com.talrevex.service.item.domain.vo.ActivityExtraInfoVO;
import cn.com.talrevex.service.item.domain.vo.AddActivityVO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;
import java.util.Map;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteGameConfigTalrevexService {
    public GameConfigTalrevexDO find(Long id);

    public GameConfigTalrevexDO findById(Long id);

    public List<AddActivityVO> findAllGame(Long appId);

    List<GameConfigTalrevexDO> findByIds(List<Long> keys);

    int updateOpenPrize(Long id);

    List<GameConfigTalrevexDO> findAutoOff();

    int updateStatus(Long id, Integer status);

    ActivityExtraInfoVO findExtraInfoById(Long id);

    List<GameConfigTalrevexDO> findByPage(Map<String, Object> params);

    /**
     * count takes no filter, unlike findByPageCount, so its total cannot reflect the parameters
     * given to findByPage.
     */
    int count();

    Integer findByPageCount(Map<String, Object> params);

    GameConfigTalrevexDO findNotDeleted(Long id);

    GameConfigTalrevexDO add(GameConfigTalrevexDO talrevexDO);

    void delete(Long id);

    void update(GameConfigTalrevexDO gameConfigTalrevexDO);

    void updateSwitch(GameConfigTalrevexDO gameConfigTalrevexDO);

    /**
     * 更新互动工具的轮播图和兑奖记录类型
     * @param id
     * @param viewType
     */
    void updateBannerAndAppItem(Long id, Integer viewType);
}
