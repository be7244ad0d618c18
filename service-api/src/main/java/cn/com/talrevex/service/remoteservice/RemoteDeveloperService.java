/*
 * Reads developers by email, id, id list or a paged query entity, and updates switch, remind time,
 * remind money with name and company, password, verify and enable flags, or a JSON field. Every
 * update takes the developer id first and returns an int.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.DeveloperDO;
import cn.com.talrevex.service.domain.queryparams.ADeveloperQueryEntity;

import java.util.Date;
import java.util.List;

public interface RemoteDeveloperService {
    DeveloperDO findByEmail(String email);

    DeveloperDO find(Long id);

    List<DeveloperDO> findByEmailLike(String email);

    List<DeveloperDO> findAllByIdList(List<Long> ids);

    List<DeveloperDO> findDeveloperPage(ADeveloperQueryEntity params);

    /**
     * Takes the same ADeveloperQueryEntity as findDeveloperPage and returns the matching total as
     * a Long.
     */
    Long findDeveloperPageCount(ADeveloperQueryEntity params);

    int updateDeveloperSwitch(Long id, Integer Switch);

    /**
     * The second argument is a Date even though it is named developerConfig.
     */
    int updateLastRemindTime(Long id, Date developerConfig);

    int updateRemindMoneyNameCompany(Long id, Integer remindMoney, String name, String company);

    int updatePassword(Long id, String password);

    int updateVerifyAndEnable(Long id, boolean verify, boolean enable);

    /**
     * 更新用户数据，使用json字段保存数据
     */
    int updateJson(Long id, String json);
}
