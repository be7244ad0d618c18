/*
 * Manages the developer blacklist: add several developers by id array, delete, look up, page, list
 * all, and collect blacklisted app ids.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.DeveloperBlacklistDO;
import cn.com.talrevex.service.domain.vo.DevVO;
import cn.com.talrevex.service.domain.vo.PaginationVO;

import java.util.List;
import java.util.Map;

public interface RemoteDeveloperBlacklistService {
    void delete(Long id);

    DeveloperBlacklistDO findByDeveloperId(Long devId);

    /**
     * Builds a PaginationVO from a free-form parameter map.
     */
    PaginationVO<DeveloperBlacklistDO> findPage(Map<String, Object> param);



    List<DevVO> findDevVO(String type);

    void addDevIntoBlacklist(Long[] ids);

    List<Long> getAllBlackAppIds();

    List<DeveloperBlacklistDO> findAll();
}
