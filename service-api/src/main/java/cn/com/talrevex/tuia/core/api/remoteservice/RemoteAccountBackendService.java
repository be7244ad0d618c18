/*
 * Declares the remote contract for account operations on principals and agents: registration,
 * creating an advertiser under an agent, password reset, email activation, check and freeze status
 * changes, profile and audit-data updates, and lookups by email, id, page, check level or agent.
 * Each method returns its payload inside a DubboResult. Ids are primitive long in the single-id
 * lookups and status calls, but Long in createAdvertiser and getAdvertisersByAgentId, so only
 * those two single-id parameters can be null at the type level.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.AccountCheckRecordDto;
import cn.com.talrevex.tuia.core.api.dto.AccountDto;
import cn.com.talrevex.tuia.core.api.dto.AdvertiserSumInfoDto;
import cn.com.talrevex.tuia.core.api.dto.BaseAccountDto;
import cn.com.talrevex.tuia.core.api.dto.PageDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqPageQueryAccount;
import cn.com.talrevex.tuia.core.api.dto.req.ReqRegisterDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqUpdateAccountDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqUpdateAdvertiserAuditData;
import cn.com.talrevex.tuia.core.api.dto.req.ReqUpdateAdvertiserDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqUpdateAuditData;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 用户(委托者|代理商)的相关操作
 */
public interface RemoteAccountBackendService {

    /**
     * 新用户注册
     */
    DubboResult<AccountDto> register(ReqRegisterDto reqRegisterDto, int emailEncodeSign);

    /**
     * 添加广告主（前提代理商是存在的，而且代理商是在正常的状态之下）
     * 支持主广告主模式/子广告主模式<br>
     * @param advertiserDto
     * @param agentId
     */
    DubboResult<Boolean> createAdvertiser(AccountDto advertiserDto, Long agentId);

    /**
     * 重置密码
     */
    DubboResult<Boolean> resetPassword(String email, String newPassword);

    /**
     * 用户激活邮箱
     */
    DubboResult<BaseAccountDto> updateEmailStatus(String email);

    /**
     * 审核用户（代理商和广告主）<br>
     */
    DubboResult<Boolean> updateCheckStatus(long id, int checkUser, String currentUser, String phone,String email);

    /**
     * 冻结用户
     */
    DubboResult<Boolean> updateFreezeStatus(long id, int role,String freezeRemark);

    /**
     * 根据基础业务配置消息，更新用户基础业务配置
     */
    DubboResult<Boolean> updateAccount(ReqUpdateAccountDto reqUpdateAccountDto);

    /**
     * 更新广告主信息
     */
    DubboResult<Boolean> updateAdvertiser(ReqUpdateAdvertiserDto reqUpdateAdvertiserDto);

    /**
     * 完善审核资料，用户登陆完善资料<br>
     */
    DubboResult<Boolean> updateAuditData(ReqUpdateAuditData reqUpdateAuditData);

    /**
     * 完善广告主信息，用户登陆完善作为广告主资料
     */
    DubboResult<Boolean> updateAdvertiserAuditData(ReqUpdateAdvertiserAuditData reqUpdateAdvertiserAuditData);

    /**
     * 根据邮箱查询用户信息<br>
     */
    DubboResult<AccountDto> getAccountByEmail(String email);

    /**
     * 根据Id获取账户信息
     */
    DubboResult<AccountDto> getAccountById(long id);

    /**
     * 获取代理商账户分页数据
     */
    DubboResult<PageDto<AdvertiserSumInfoDto>> pageQuery(ReqPageQueryAccount reqPageQueryAccount);

    /**
     * 根据用户Id和级别查询最近一条审核信息
     */
    DubboResult<AccountCheckRecordDto> getAccountCheckRecord(long accountId, int level);

    /**
     * 查询指定用户下一共有多少条广告主数据<br>
     */
    DubboResult<Integer> getAdvertiserCount(long accountId);

    /**
     * Batch counterpart of getAccountById. It takes a list of ids (the parameter is named
     * advertierIds) and returns BaseAccountDto records rather than full AccountDto ones, so
     * callers get only the base fields for each account.
     */
    DubboResult<List<BaseAccountDto>> selectAccountBaseInfoByIds(List<Long> advertierIds);
    /**
     * (根据代理商id)查询委托商
     */
    DubboResult<List<BaseAccountDto>> getAdvertisersByAgentId(Long agentId);

}
