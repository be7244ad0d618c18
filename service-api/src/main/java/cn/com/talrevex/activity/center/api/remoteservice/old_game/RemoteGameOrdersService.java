/*
 * Remote lookup of one GameOrdersDto by its id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.old_game;

import cn.com.talrevex.activity.center.api.dto.old_game.GameOrdersDto;

/**
 * 老项目新增的订单表接口
 */
public interface RemoteGameOrdersService {
    GameOrdersDto find(Long id);
}
