/*
 * Reads and writes CenterConfigDO records by id, type or a price range.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CenterConfigDO;

import java.util.List;

public interface RemoteCenterConfigService {
    CenterConfigDO find(Long id);

    /**
     * 添加CenterConfigDO
     *
     * @param newOne：要添加的记录
     */
    void insert(CenterConfigDO newOne);


    /**
     * 更新CenterConfigDO的范围数据
     *
     * @param newOne
     */
    int update(CenterConfigDO newOne);

    CenterConfigDO findByType(String type);

    /**
     * Both price bounds are passed as Strings, so the implementation decides how they are parsed
     * and compared.
     */
    List<CenterConfigDO> findByPrice(String priceMin, String priceMax);

}
