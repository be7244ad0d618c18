package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.GameConfigTalrevexDO;
import cn.com.talrevex.service.exception.BusinessException;

/**
 * Game operations of the self-service platform.
 */
public interface RemoteGameService {

    /**
     * Closes the game and hides it from view.
     */
    public void updateStatusCloseShow(GameConfigTalrevexDO gameConfigTalrevexDO);

    // ======================= 自助平台相关接口 ===========================

    /**
     * 自助平台管理端 自动添加游戏
     * @param gameConfigTalrevexId
     * @param userId
     * @param developerRedirectUrl
     */
    public Long addTalrevexGameToDeveloper(Long gameConfigTalrevexId, Long userId, String developerRedirectUrl) throws BusinessException;

    /**
     * 自助平台开发者  自主添加游戏
     * @param id
     * @param developerId
     * @return
     */
    Long addGameConfigTalrevexToDeveloper(Long id, Long developerId) throws BusinessException;







}
