/*
 * Declares the remote statistics contract for account and advert data. pageQuery and
 * pageQueryAmount take the same ReqGetAccountStatisticsDataDto, so a caller fetches the rows and
 * the total count in two calls. selectListByPage returns a RspGetAccountStasByPage from that same
 * request in one call. The range methods take java.util.Date start and end values together with
 * either a list of advert ids or a single account or agent id.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.AccountStatisticsDayDto;
import cn.com.talrevex.tuia.core.api.dto.AdvertStatisticsDayDto;
import cn.com.talrevex.tuia.core.api.dto.AdvertStatisticsFinanceDto;
import cn.com.talrevex.tuia.core.api.dto.PageDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqAccountStatisticsDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqGetAccountStatisticsDataDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqGetAdvertStatisDataDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqPageQueryAdverts;
import cn.com.talrevex.tuia.core.api.dto.rsp.RspGetAccountStasByPage;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Date;
import java.util.List;

/**
 * 统计信息的接口类
 */
public interface RemoteStatisticsBackendService {

    /**
     * 分页查询广告主统计数据
     */
    DubboResult<RspGetAccountStasByPage> selectListByPage(ReqGetAccountStatisticsDataDto reqGetAccountStatisticsDataDto);

    /**
     * 分页查询广告主统计数据
     */
    DubboResult<List<AccountStatisticsDayDto>> pageQuery(ReqGetAccountStatisticsDataDto reqGetAccountStatisticsDataDto);

    /**
     * 统计分页数据总数
     */
    DubboResult<Integer> pageQueryAmount(ReqGetAccountStatisticsDataDto reqGetAccountStatisticsDataDto);

    /**
     * 查询数字流入流出
     */
    DubboResult<Integer> getAdvertDataAmount(Date startDate, Date endDate, List<Long> advertIds);

    /**
     * 根据时间区间获取对应广告Ids的统计数据
     */
    DubboResult<List<AdvertStatisticsDayDto>> getAdvertStatsData(Date startDate, Date endDate, List<Long> advertIds);

    /**
     * 查询数字流入流出
     */
    DubboResult<Integer> getAdvertDataAmountByDaily(Date startDate, Date endDate, List<Long> advertIds);

    /**
     * 分页查询广告统计数据
     */
    DubboResult<List<AdvertStatisticsDayDto>> pageQueryAdvertStatsData(ReqGetAdvertStatisDataDto req);

    /**
     * 页面流入流出
     */
    DubboResult<List<AdvertStatisticsDayDto>> pageQueryAdvertStatsDataByDaily(ReqGetAdvertStatisDataDto req);

    /**
     * 获取广告主统计数据
     * @param startDate
     * @param endDate
     * @param accountId
     */
    DubboResult<AdvertStatisticsDayDto> getAdvertDataByAccountId(Date startDate, Date endDate, Long accountId);

    /**
     * 获取某个代理商下广告主的统计数据(sumDate)
     * @param startDate
     * @param endDate
     * @param agentId
     */
    DubboResult<AdvertStatisticsDayDto> getAdvertDataByAgentId(Date startDate, Date endDate, Long agentId);

    /**
     * Takes a ReqAccountStatisticsDto and returns an AdvertStatisticsFinanceDto, rather than the
     * day-level AdvertStatisticsDayDto that the other account and agent reads return.
     */
    DubboResult<AdvertStatisticsFinanceDto> getAccountStatistics(ReqAccountStatisticsDto reqAccountStatisticsDto);

    /**
     * 近三日有消耗的广告主数量
     * @param agentId
     */
    DubboResult<Integer> getNumOfConsumeAdvertiser(long agentId);

    /**
     * Combines a ReqPageQueryAdverts, the same request type that
     * RemoteAdvertBackendService.pageQuery accepts, with a separate list of advert ids. It returns
     * the matching rows wrapped in a PageDto.
     */
    DubboResult<PageDto<AdvertStatisticsDayDto>> getPageAdvertDataList(ReqPageQueryAdverts reqPageQueryAdverts, List<Long> advertIds);
}
