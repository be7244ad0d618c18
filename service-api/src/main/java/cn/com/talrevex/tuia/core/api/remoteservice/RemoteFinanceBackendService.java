/*
 * Declares the remote finance contract for accounts. It covers creating finance records, reading
 * prepaid balances by account, agent or advertiser, setting a daily budget, recharging, charging
 * consumption, paging finance and recharge records, and fetching advert statistics. Several reads
 * return a Map<String, Object>, so key names and value types are not part of the signature and
 * callers cast each value. Every id and money parameter is a boxed Long, so the types allow null
 * here.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.AccountFinanceDto;
import cn.com.talrevex.tuia.core.api.dto.FinanceRecordDto;
import cn.com.talrevex.tuia.core.api.dto.PageDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqGetAdvertStatisticsDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqPageQueryAccount;
import cn.com.talrevex.tuia.core.api.dto.req.ReqPageQueryFinanceRecord;
import cn.com.talrevex.tuia.core.api.dto.rsp.FinanceInfoDto;
import cn.com.talrevex.tuia.core.api.dto.rsp.PspAdvertStatisticsDto;
import cn.com.talrevex.tuia.core.api.dto.rsp.RspRecharge;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Map;

/**
 * 财务信息接口类(预存款|消费|点赞数)
 */
public interface RemoteFinanceBackendService {

    /**
     * 新增账户财务信息
     * @param accountFinanceDto
     */
    DubboResult<Boolean> insertAccountFinance(AccountFinanceDto accountFinanceDto);
    
    /**
     * 查询当前帐户的预存款信息
     * @param accountId
     */
    DubboResult<Map<String, Object>> getFinance(Long accountId, int type);

    //根据代理商id查询预存款
    DubboResult<Map<String, Object>> getFinanceByAgent(Long agentId);
    //根据广告主id修改每日预算
    DubboResult<Boolean> updateAccountBudgetPerDay (Long id,Long budgetPerDay);
    //财务充值
    DubboResult<RspRecharge> recharge (Long id, Long money);

    //获取广告主财务信息
    DubboResult<Map<String, Object>> getFinanceInfoByAdvertiserId(Long advertiserId, long role);

    //查询广告主财务信息列表
    DubboResult<PageDto<FinanceInfoDto>> getFinanceInfoList(ReqPageQueryAccount reqPageQueryAccount);

    //查询财务充值记录列表
    DubboResult<PageDto<FinanceRecordDto>> getFinanceRecordList(ReqPageQueryFinanceRecord reqPageQueryFinanceRecord);

    //查询财务充值记录列表(代理商查询)
    DubboResult<PageDto<FinanceRecordDto>> getFinanceRecordListByAgent(Long advertiserId, ReqPageQueryFinanceRecord reqPageQueryFinanceRecord);

    //广告主消费接口
    DubboResult<Map<String, Object>> charge(Long id, Long money, Long todayConsume);

    /**
     * Takes the query in a ReqGetAdvertStatisticsDto and returns a PspAdvertStatisticsDto. It sits
     * beside the finance calls even though RemoteStatisticsBackendService declares the other
     * statistics reads.
     */
    DubboResult<PspAdvertStatisticsDto> getAdvertStatistics(ReqGetAdvertStatisticsDto reqGetAdvertStatisticsDto);
}
