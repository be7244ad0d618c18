/*
 * Declares a remote contract for TalrevexNgameStockConsumeDto: look one up by biz id, biz type and
 * biz action, or insert one.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.TalrevexNgameStockConsumeDto;

public interface RemoteTalrevexNgameStockConsumeService {

    TalrevexNgameStockConsumeDto findByBizId(Long bizId, String bizType, String bizAction);

    TalrevexNgameStockConsumeDto insert(TalrevexNgameStockConsumeDto dto);
}
