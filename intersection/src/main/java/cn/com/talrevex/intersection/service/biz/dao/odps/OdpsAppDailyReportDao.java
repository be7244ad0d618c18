package cn.com.talrevex.intersection.service.biz.dao.odps;

import cn.com.talrevex.intersection.service.biz.entity.odps.OdpsAppDailyReportEntity;

import org.apache.ibatis.annotations.Param;

/**
 * @className OdpsAppDailyReportDao
 */
public interface OdpsAppDailyReportDao {

    /**
     * 查询应用的每日数据
     *
     * @param appId
     * @param searchDate
     */
    OdpsAppDailyReportEntity findByAppIdAndDay(@Param("appId") Long appId, @Param("searchDate") String searchDate);
}
