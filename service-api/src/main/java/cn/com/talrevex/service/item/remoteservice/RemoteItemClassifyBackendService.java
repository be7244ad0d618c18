/*
 * Declares remote management of item classifications: listing them by type or as a page from a
 * filter map, creating from a name and type, renaming by id, deleting and fetching by ids; create
 * and rename return the resulting ItemClassifyDO.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.vo.PaginationVO;
import cn.com.talrevex.service.item.domain.dataobject.ItemClassifyDO;
import cn.com.talrevex.service.item.domain.vo.ItemClassifyVO;

import java.util.List;
import java.util.Map;

public interface RemoteItemClassifyBackendService {
    List<ItemClassifyDO> findAllByType(String type);

    PaginationVO<ItemClassifyVO> findItemClassifyPage(Map<String, Object> filter);

    ItemClassifyDO createByNameAndType(String name, String type);

    ItemClassifyDO updateByNameAndId(String newName, Long id);

    void delete(Long id);

    List<ItemClassifyDO> findAllByIds(List<Long> ids);
}
