package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.BaseAccountDto;
import cn.com.talrevex.tuia.core.api.dto.EmployeeDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqSelectEmployees;
import cn.com.talrevex.tuia.core.api.dto.rsp.RsqGetEmployeesByPage;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 子账号 服务接口
 *
 */
public interface RemoteEmployeeBackendService {
    /**
     * 插入一条子账号和广告主的关系记录
     * @param employeeDto
     * @return true-插入成功，false-插入失败
     */
    DubboResult<Boolean> insert(EmployeeDto employeeDto);

    /**
     * 根据子账号ID获取角色列表
     * @param advertiserId
     * @param employeeId
     * @return 角色列表中的权限设置都为false，不可对无权限的地方进行任何操作，登陆成功时获取所有src，改提示语为，没有权限
     */
    DubboResult<List<BaseAccountDto>> selectListByRole(Long advertiserId, Long employeeId);

    /**
     * 获取广告主的子账号，分页算法
     * @param reqSelectEmployees
     */
    DubboResult<RsqGetEmployeesByPage> selectListByPage(ReqSelectEmployees reqSelectEmployees);

    /**
     * 删除子账号
     * @param advertiserId
     * @return true-删除成功，false-删除失败
     */
    DubboResult<Boolean> delete(long employeeId, long advertiserId);

    /**
     * 切换账号的可用可不可用状态
     *
     * @param employeeId 子账号
     * @param enable 可用状态
     */
    DubboResult<Boolean> updateEnableStatus(long accountId, long employeeId, int enable);

    /**
     * 判断 广告主 和子帐号是否 已经绑定
     * 防止 子帐号和广告主 重复绑定
     * @param advertiserId
     * @return  true-广告主已经存在绑定的角色， false-该广告主没有绑定
     */
    DubboResult<Boolean> isBind(long employeeId, long advertiserId);

    /**
     * 获取广告主子账号管理的advertiser
     * @param employeeId
     */
    DubboResult<List<BaseAccountDto>> selectAdvertisersByEmployeeId(Long employeeId);

    /**
     * 根据广告主ID获取子帐号的ID
     * @param advertiserId
     */
    DubboResult<Long> getEmployeeIdByAdvertiserId(Long advertiserId);
}
