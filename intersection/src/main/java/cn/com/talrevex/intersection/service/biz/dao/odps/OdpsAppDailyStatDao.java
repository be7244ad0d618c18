package cn.com.talrevex.intersection.service.biz.dao.odps;

import cn.com.talrevex.intersection.service.biz.entity.odps.OdpsAppDailyStatEntity;

import org.apache.ibatis.annotations.Param;

/**
 * @className OdpsAppDailyStatDao
 */
public interface OdpsAppDailyStatDao {
    /**
     * 查询应用的每日数据
     *
     * @param appId
     * @param day
     */
    OdpsAppDailyStatEntity findStatByAppAtDay(@Param("appId") Long appId, @Param("day") String day);
}
